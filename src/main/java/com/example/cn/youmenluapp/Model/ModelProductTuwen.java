/*
 * Maps a JSON object with title, content and picUrls keys into three strings, each empty when the
 * key is missing.
 */
package com.example.cn.youmenluapp.Model;

import org.json.JSONObject;

public class ModelProductTuwen {
    
    public String mTitle;
    public String mContent;
    public String mPicUrl;
    
    public static ModelProductTuwen fromJson(JSONObject json) {
        ModelProductTuwen item = new ModelProductTuwen();
        item.mTitle = json.optString("title", "");
        item.mContent = json.optString("content", "");
        // The plural picUrls key is read as one string and is not split into a list.
        item.mPicUrl = json.optString("picUrls", "");
        return item;
    }
    
}
