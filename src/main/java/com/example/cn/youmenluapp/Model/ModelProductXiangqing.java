/*
 * Parses a product detail JSON object into header fields plus a list of title and content pairs
 * from the detailedInfors array. A JSONException ends parsing early, but the partly filled item is
 * still returned.
 */
package com.example.cn.youmenluapp.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelProductXiangqing {
    
    public int    mId;
    public String mTitle;
    public String mSubTitle;
    public String mLabel;
    
    public String                      mLogoUrl;
    public ArrayList<ModelProductTitleContent> mProducts;
    
    public static ModelProductXiangqing fromJson(JSONObject json) {
        ModelProductXiangqing item = new ModelProductXiangqing();
        // Created before parsing, so callers get an empty list rather than null when the array is
        // missing or parsing fails.
        item.mProducts = new ArrayList<>();
        
        try {
            item.mId = json.optInt("id", -1);
            item.mTitle = json.optString("name", "");
            item.mSubTitle = json.optString("content", "");
            item.mLabel = json.optString("label", "");
            item.mLogoUrl = json.optString("picUrl", "");
            
            JSONArray list = json.optJSONArray("detailedInfors");
            // The null check in the loop condition makes a missing array give zero iterations.
            for (int i = 0; list != null && i < list.length(); i++) {
                ModelProductTitleContent oneInfo = new ModelProductTitleContent();
                // Throws if an element is not an object; the catch below keeps the pairs already
                // added and drops the rest.
                JSONObject info = list.getJSONObject(i);
                oneInfo.mTitle = info.optString("title", "");
                oneInfo.mContent = info.optString("content", "");
                item.mProducts.add(oneInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return item;
    }
    
}
