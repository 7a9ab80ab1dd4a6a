/*
 * Fetches the membership price on start. A click on pay sends that price to the server for a
 * WeChat order and passes the returned fields to the WeChat SDK. Both requests use Callback, which
 * closes the loading dialog and unwraps status and data. The receiver registered in initEvent ends
 * the screen on "wx" and is removed in onDestroy.
 */
package com.example.cn.youmenluapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.example.cn.youmenluapp.app.BaseActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velbevan.httpmanager.HttpApiManager;
import com.velbevan.httpmanager.HttpService;
import com.velbevan.httpmanager.HttpUtils;

import org.json.JSONObject;

/**
 * Becoming VIP: shows the price and pays it by WeChat. WXPayEntryActivity gets WeChat's answer;
 * its "wx" broadcast after a payment closes this screen.
 */
public class VipAc extends BaseActivity implements View.OnClickListener {
    TextView mPrice;
    /**
     * Null until the price reply arrives; onClick refuses to pay before then, and the string is
     * sent back to the server as received.
     */
    String price;
    /**
     * Used for both requests, so starting payment replaces the price request and onDestroy stops
     * only the newer one.
     */
    HttpUtils.AsyncTaskHttpGetRequest mHttpRequest;
    WxReceiver wxReceiver;

    @Override
    protected void initSubViews() {
        finshAc(R.id.header_back);
        ((TextView) findViewById(R.id.header_title)).setText("开通会员");
        mPrice = findViewById(R.id.tv_price);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.tv_pay).setOnClickListener(this);
        wxReceiver = new WxReceiver();
        // BaseActivity runs initEvent once in onCreate, which pairs this registration with the
        // single unregister in onDestroy.
        registerReceiver(wxReceiver, new IntentFilter("wx"));
    }

    @Override
    protected void initData() {
        // No dialog is shown for this fetch; Callback still calls dismissDialog, which does
        // nothing when no dialog is showing.
        mHttpRequest = HttpService.getVipPrice(new Callback() {
            @Override
            void onData(JSONObject data) {
                // If the key is missing, optString gives an empty string, so price becomes ""
                // rather than null and the pay button is no longer held back.
                price = data.optString("price");
                mPrice.setText("¥" + price);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Covers the time before the price reply arrives and the case where that request failed.
        if (price == null) {
            toast("正在获取会员价格");
            return;
        }
        showLoadingDialog();
        mHttpRequest = HttpService.getWxVipPrice(price, new Callback() {
            @Override
            void onData(JSONObject data) {
                // Each PayReq field is copied from the reply key of the same meaning; a missing
                // key becomes an empty string, not an error.
                PayReq req = new PayReq();
                req.appId = data.optString("appid");
                req.partnerId = data.optString("partnerid");
                req.prepayId = data.optString("prepayid");
                req.packageValue = data.optString("package");
                req.nonceStr = data.optString("noncestr");
                req.timeStamp = data.optString("timestamp");
                req.sign = data.optString("sign");
                // The app id comes from the server reply and is registered with the SDK before the
                // request is sent.
                IWXAPI api = WXAPIFactory.createWXAPI(VipAc.this, req.appId, false);
                api.registerApp(req.appId);
                api.sendReq(req);
            }
        });
    }

    @Override
    protected int intView() {
        return R.layout.ac_vip;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(wxReceiver);
        if (mHttpRequest != null)
            mHttpRequest.stopRequest();
        super.onDestroy();
    }

    /**
     * The data object of a successful reply; a failure shows the server's msg.
     */
    abstract class Callback implements HttpApiManager.HttpApiResponseCallback {
        /**
         * Called with the reply's "data" object only when status is 0.
         */
        abstract void onData(JSONObject data);

        @Override
        public void onServerError() {
            dismissDialog();
            toast("网络异常");
        }

        @Override
        public void onNetworkError() {
            dismissDialog();
            toast("网络异常");
        }

        @Override
        public void onApiReponse(String json) {
            // Closed before parsing, so every kind of reply hides the dialog.
            dismissDialog();
            try {
                JSONObject result = new JSONObject(json);
                if (result.optInt("status", -1) == 0) {
                    // getJSONObject throws if "data" is missing or is not an object, and any
                    // exception thrown inside onData also lands in the catch below, so both show
                    // the network-error toast.
                    onData(result.getJSONObject("data"));
                } else {
                    // For example, {"status":1,"msg":"…"} toasts that msg, and a reply with no msg
                    // toasts an empty string.
                    toast(result.optString("msg"));
                }
            } catch (Exception e) {
                toast("网络异常");
            }
        }
    }

    /**
     * Any "wx" broadcast closes the screen, whatever its extras contain.
     */
    class WxReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
