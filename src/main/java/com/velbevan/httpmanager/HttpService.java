/*
 * Builds GET requests for the app server, one public static method per endpoint, all following the
 * same pipeline. Each method puts version 1 plus its own fields into a JSONObject, passes the JSON
 * text through DesUtil.encode, and URL-encodes the result as UTF-8. It places that result in the
 * single params query parameter of the endpoint URL, logs it, and hands the URL and the caller's
 * callback to HttpUtils.requestUrl. The task that call returns goes back to the caller, but any
 * exception along the way is caught and printed and null is returned instead, so callers must
 * check for null.
 */
package com.velbevan.httpmanager;

import android.util.Log;

import com.example.cn.youmenluapp.app.App;

import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HttpService {
    /**
     * Resolves to "HttpService", the tag used by every Log.i call below.
     */
    private static final String TAG = HttpService.class.getSimpleName();

    /**
     * 60 * 1000 = 60000; package-private so other classes in this package can read it, since
     * nothing in this class uses it.
     */
    static final int DEFAULT_TIME_OUT = 60 * 1000;
    /**
     * Key of the single pair that appendBasicPairs adds; SIGNATURE_KEY below is its value.
     */
    static final String FIRST_KEY = "sig";
    static final String SIGNATURE_KEY = "101";

    /**
     * Adds one sig=101 pair to the caller's list, which must be non-null and mutable or add
     * throws; calling it twice on one list adds the pair twice.
     */
    private static void appendBasicPairs(List<NameValuePair> pairs) {
        pairs.add(new BasicNameValuePair(FIRST_KEY, SIGNATURE_KEY));
    }

    /**
     * Requests page 1 with a page size of 999 and no other filter; getListDatas sends the same
     * paging fields plus a typeId.
     */
    public static HttpUtils.AsyncTaskHttpGetRequest getRemenbangDatas(HttpApiManager.HttpApiResponseCallback callBack){

        // Stays null if anything below throws, and that null is what the caller receives.
        HttpUtils.AsyncTaskHttpGetRequest task = null;

        try {
            JSONObject object = new JSONObject();
            object.put("version", 1);
            object.put("currentPage", 1);
            // With currentPage 1 and pageSize 999, a single request covers up to 999 items.
            object.put("pageSize", 999);

            // The JSON text, not the object, is what gets encoded, so the field values must
            // already be in the object at this point.
            String param = DesUtil.encode(object.toString());

            // URL-encoding escapes any character of the encoded text that is reserved in a query
            // string; %1$s inserts the first and only format argument.
            String request = String.format("http://api.appserver.example:8081/youmenlu/getHotProduct?params=%1$s",  URLEncoder.encode(param, "UTF-8"));
            Log.i(TAG, "request source data:" + object.toString());
            // Logs the full request URL; every method below logs the same fixed message text.
            Log.i(TAG, "HttpService " + "regist account,request is " + request);

            // The callback is not used in this class; it only travels to HttpUtils.requestUrl with
            // the URL.
            task = HttpUtils.requestUrl(request, callBack);
        }catch (Exception e){
            // Printing the stack trace is the only failure report; execution falls through to
            // return the still-null task.
            e.printStackTrace();
        }

        return task;
    }


    /**
     * Sends the phone and code given by the caller; with org.json, putting a null value removes
     * the key, so a null phone or code is left out of the JSON.
     */
    public static HttpUtils.AsyncTaskHttpGetRequest setLogin(String phone,String code,HttpApiManager.HttpApiResponseCallback callBack){
        HttpUtils.AsyncTaskHttpGetRequest task = null;

        try {
            JSONObject object = new JSONObject();
            object.put("version", 1);
            object.put("phone",phone);
            object.put("code",code);


            String param = DesUtil.encode(object.toString());

            String request = String.format("http://api.appserver.example:8081/youmenlu/login?params=%1$s",  URLEncoder.encode(param, "UTF-8"));
            Log.i(TAG, "HttpService " + "regist account,request is " + request);

            task = HttpUtils.requestUrl(request, callBack);
        }catch (Exception e){
            e.printStackTrace();
        }

        return task;
    }


    /**
     * The payload carries only the version field, so every call builds the same URL.
     */
    public static HttpUtils.AsyncTaskHttpGetRequest getVipPrice(HttpApiManager.HttpApiResponseCallback callBack){

        HttpUtils.AsyncTaskHttpGetRequest task = null;

        try {
            JSONObject object = new JSONObject();
            object.put("version", 1);



            String param = DesUtil.encode(object.toString());

            String request = String.format("http://api.appserver.example:8081/youmenlu/getVipPrice?params=%1$s",  URLEncoder.encode(param, "UTF-8"));
            Log.i(TAG, "request source data:" + object.toString());
            Log.i(TAG, "HttpService " + "regist account,request is " + request);

            task = HttpUtils.requestUrl(request, callBack);
        }catch (Exception e){
            e.printStackTrace();
        }

        return task;
    }
    /**
     * Unlike getPay, the phone comes from App.getUserInfo() rather than from a parameter, and the
     * request goes to a different endpoint.
     */
    public static HttpUtils.AsyncTaskHttpGetRequest getWxVipPrice(String money,HttpApiManager.HttpApiResponseCallback callBack){

        HttpUtils.AsyncTaskHttpGetRequest task = null;

        try {
            JSONObject object = new JSONObject();
            object.put("version", 1);
            // If App.getUserInfo() returns null, the NullPointerException is caught below and the
            // method returns null without sending anything.
            object.put("phone", App.getUserInfo().phone);
            object.put("money", money);

            String param = DesUtil.encode(object.toString());

            String request = String.format("http://api.appserver.example:8081/youmenlu/WXPay?params=%1$s",  URLEncoder.encode(param, "UTF-8"));
            Log.i(TAG, "request source data:" + object.toString());
            Log.i(TAG, "HttpService " + "regist account,request is " + request);

            task = HttpUtils.requestUrl(request, callBack);
        }catch (Exception e){
            e.printStackTrace();
        }

        return task;
    }
    /**
     * Same fields as getWxVipPrice, but the caller supplies the phone, so it does not depend on
     * App's user info.
     */
    public static HttpUtils.AsyncTaskHttpGetRequest getPay(String phone,String money,HttpApiManager.HttpApiResponseCallback callBack){

        HttpUtils.AsyncTaskHttpGetRequest task = null;

        try {
            JSONObject object = new JSONObject();
            object.put("version", 1);
            object.put("phone", phone);
            object.put("money", money);

            String param = DesUtil.encode(object.toString());

            String request = String.format("http://api.appserver.example:8081/youmenlu/aliPay?params=%1$s",  URLEncoder.encode(param, "UTF-8"));
            Log.i(TAG, "request source data:" + object.toString());
            Log.i(TAG, "HttpService " + "regist account,request is " + request);

            task = HttpUtils.requestUrl(request, callBack);
        }catch (Exception e){
            e.printStackTrace();
        }

        return task;
    }


    /**
     * Sends only the phone number; with a null phone, the key is dropped and the payload holds
     * just the version.
     */
    public static HttpUtils.AsyncTaskHttpGetRequest sendCode(String phone,HttpApiManager.HttpApiResponseCallback callBack){

        HttpUtils.AsyncTaskHttpGetRequest task = null;

        try {
            JSONObject object = new JSONObject();
            object.put("version", 1);
            object.put("phone", phone);

            String param = DesUtil.encode(object.toString());

            String request = String.format("http://api.appserver.example:8081/youmenlu/sendSms?params=%1$s",  URLEncoder.encode(param, "UTF-8"));
            Log.i(TAG, "request source data:" + object.toString());
            Log.i(TAG, "HttpService " + "regist account,request is " + request);

            task = HttpUtils.requestUrl(request, callBack);
        }catch (Exception e){
            e.printStackTrace();
        }

        return task;
    }
    /**
     * Takes no input besides the callback, so the encoded payload is the same on every call.
     */
    public static HttpUtils.AsyncTaskHttpGetRequest getHome(HttpApiManager.HttpApiResponseCallback callBack){

        HttpUtils.AsyncTaskHttpGetRequest task = null;

        try {
            JSONObject object = new JSONObject();
            object.put("version", 1);
        

            String param = DesUtil.encode(object.toString());

            String request = String.format("http://api.appserver.example:8081/youmenlu/getHome?params=%1$s",  URLEncoder.encode(param, "UTF-8"));
            Log.i(TAG, "request source data:" + object.toString());
            Log.i(TAG, "HttpService " + "regist account,request is " + request);

            task = HttpUtils.requestUrl(request, callBack);
        }catch (Exception e){
            e.printStackTrace();
        }

        return task;
    }

    /**
     * productId is sent as a JSON number and the phone as a JSON string, so the server sees them
     * with different types.
     */
    public static HttpUtils.AsyncTaskHttpGetRequest getProductInfo(String phoneNum,int productId,HttpApiManager.HttpApiResponseCallback callBack){

        HttpUtils.AsyncTaskHttpGetRequest task = null;

        try {
            JSONObject object = new JSONObject();
            object.put("version", 1);
            object.put("productId",productId);
            object.put("phone",phoneNum);

            String param = DesUtil.encode(object.toString());

            String request = String.format("http://api.appserver.example:8081/youmenlu/getProductInfor?params=%1$s",  URLEncoder.encode(param, "UTF-8"));
            Log.i(TAG, "request source data:" + object.toString());
            Log.i(TAG, "HttpService " + "regist account,request is " + request);

            task = HttpUtils.requestUrl(request, callBack);
        }catch (Exception e){
            e.printStackTrace();
        }

        return task;
    }


    /**
     * applyMoney is a float, userId a nullable Integer, and the two strings are stored as given.
     */
    public static HttpUtils.AsyncTaskHttpGetRequest addApply(float applyMoney,String productName,String productRemake,Integer userId,HttpApiManager.HttpApiResponseCallback callBack){

        HttpUtils.AsyncTaskHttpGetRequest task = null;

        try {
            JSONObject object = new JSONObject();
            object.put("version", 1);
            // The float is widened to double when stored, so 0.1f is written as
            // 0.10000000149011612 rather than 0.1.
            object.put("applyMoney",applyMoney);
            object.put("productName",productName);
            object.put("productRemake",productRemake);
            // A null userId removes the key, so the request goes out without a userId field.
            object.put("userId",userId);

            String param = DesUtil.encode(object.toString());

            String request = String.format("http://api.appserver.example:8081/youmenlu/addApply?params=%1$s",  URLEncoder.encode(param, "UTF-8"));
            Log.i(TAG, "request source data:" + object.toString());
            Log.i(TAG, "HttpService " + "regist account,request is " + request);

            task = HttpUtils.requestUrl(request, callBack);
        }catch (Exception e){
            e.printStackTrace();
        }

        return task;
    }
    /**
     * Same shape as addApply, except productType is a string where addApply has a float amount.
     */
    public static HttpUtils.AsyncTaskHttpGetRequest addShare(String productType,String productName,String productRemake,Integer userId,HttpApiManager.HttpApiResponseCallback callBack){

        HttpUtils.AsyncTaskHttpGetRequest task = null;

        try {
            JSONObject object = new JSONObject();
            object.put("version", 1);
            object.put("productType",productType);
            object.put("productName",productName);
            object.put("productRemake",productRemake);
            object.put("userId",userId);

            String param = DesUtil.encode(object.toString());

            String request = String.format("http://api.appserver.example:8081/youmenlu/addShare?params=%1$s",  URLEncoder.encode(param, "UTF-8"));
            Log.i(TAG, "request source data:" + object.toString());
            Log.i(TAG, "HttpService " + "regist account,request is " + request);

            task = HttpUtils.requestUrl(request, callBack);
        }catch (Exception e){
            e.printStackTrace();
        }

        return task;
    }


    /**
     * Sends only the version and the user id; a null id leaves just the version in the payload.
     */
    public static HttpUtils.AsyncTaskHttpGetRequest getApplys(Integer userId,HttpApiManager.HttpApiResponseCallback callBack){

        HttpUtils.AsyncTaskHttpGetRequest task = null;

        try {
            JSONObject object = new JSONObject();
            object.put("version", 1);

            object.put("userId",userId);

            String param = DesUtil.encode(object.toString());

            String request = String.format("http://api.appserver.example:8081/youmenlu/getApplys?params=%1$s",  URLEncoder.encode(param, "UTF-8"));
            Log.i(TAG, "request source data:" + object.toString());
            Log.i(TAG, "HttpService " + "regist account,request is " + request);

            task = HttpUtils.requestUrl(request, callBack);
        }catch (Exception e){
            e.printStackTrace();
        }

        return task;
    }

    /**
     * Builds the same payload as getApplys and differs only in the endpoint path.
     */
    public static HttpUtils.AsyncTaskHttpGetRequest getShare(Integer userId,HttpApiManager.HttpApiResponseCallback callBack){

        HttpUtils.AsyncTaskHttpGetRequest task = null;

        try {
            JSONObject object = new JSONObject();
            object.put("version", 1);
            object.put("userId",userId);

            String param = DesUtil.encode(object.toString());

            String request = String.format("http://api.appserver.example:8081/youmenlu/getShare?params=%1$s",  URLEncoder.encode(param, "UTF-8"));
            Log.i(TAG, "request source data:" + object.toString());
            Log.i(TAG, "HttpService " + "regist account,request is " + request);

            task = HttpUtils.requestUrl(request, callBack);
        }catch (Exception e){
            e.printStackTrace();
        }

        return task;
    }


    /**
     * listId is sent under the key typeId, together with the same page 1 and size 999 paging as
     * getRemenbangDatas.
     */
    public static HttpUtils.AsyncTaskHttpGetRequest getListDatas(int listId, HttpApiManager.HttpApiResponseCallback callBack){

        HttpUtils.AsyncTaskHttpGetRequest task = null;

        try {
            JSONObject object = new JSONObject();
            object.put("version", 1);
            object.put("currentPage", 1);
            object.put("pageSize", 999);
            object.put("typeId", listId);

            String param = DesUtil.encode(object.toString());

            String request = String.format("http://api.appserver.example:8081/youmenlu/getProductTypeInfor?params=%1$s",  URLEncoder.encode(param, "UTF-8"));
            Log.i(TAG, "request source data:" + object.toString());
            Log.i(TAG, "HttpService " + "regist account,request is " + request);

            task = HttpUtils.requestUrl(request, callBack);
        }catch (Exception e){
            e.printStackTrace();
        }

        return task;
    }


    /**
     * Combines the productId argument with the phone from App.getUserInfo(), so, like
     * getWxVipPrice, it returns null when no user info is set.
     */
    public static HttpUtils.AsyncTaskHttpGetRequest  getTuwenJiaochengDatas(int productId,HttpApiManager.HttpApiResponseCallback callBack){

        HttpUtils.AsyncTaskHttpGetRequest task = null;

        try {
            JSONObject object = new JSONObject();
            object.put("version", 1);
            object.put("productId", productId);
            // The phone is read at call time, so a later change to the user info does not affect a
            // request already built.
            object.put("phone", App.getUserInfo().phone);
            String param = DesUtil.encode(object.toString());

            String request = String.format("http://api.appserver.example:8081/youmenlu/getPicInfor?params=%1$s",  URLEncoder.encode(param, "UTF-8"));
            Log.i(TAG, "request source data:" + object.toString());
            Log.i(TAG, "HttpService " + "regist account,request is " + request);

            task = HttpUtils.requestUrl(request, callBack);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Either the task from HttpUtils.requestUrl or null, when the JSON, encoding or request
        // step threw.
        return task;
    }

}
