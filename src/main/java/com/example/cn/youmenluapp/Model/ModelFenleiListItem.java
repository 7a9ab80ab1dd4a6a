/*
 * Builds one category list entry from a JSON object by copying each key into a public field, with
 * a fallback for every key so a missing key never throws.
 */
package com.example.cn.youmenluapp.Model;

import org.json.JSONObject;

public class ModelFenleiListItem {
    
    public int    mListId;
    public int    mProductTypeId;
    
    public String mTitle;
    public String mContent;
    public String mCanyuFangshi;
    public String mShouru;
    public int    mProductId;
    public boolean isOfficial;
    public String mTypeBgPicUrl;
    public int weight;
    public String mTypePicUrl;
    public String mPicUrl;
    
    public static ModelFenleiListItem fromJson(JSONObject json) {
        ModelFenleiListItem item = new ModelFenleiListItem();
        // JSON keys and field names differ here: income fills mShouru, unit fills mCanyuFangshi
        // and name fills mTitle.
        item.mShouru = json.optString("income", "");
        // -1 is the default for missing numeric keys, including productTypeId, weight and id
        // below.
        item.mProductId = json.optInt("productId", -1);
        // True only when the value is exactly 1, so a missing key (0) or a value of 2 both give
        // false.
        item.isOfficial = 1 == json.optInt("isOfficialcertification", 0);
        item.mTypeBgPicUrl = json.optString("typeBgPicUrl", "");
        item.weight = json.optInt("weight", -1);
        item.mTypePicUrl = json.optString("typePicUrl", "");
        item.mContent = json.optString("content", "");
        item.mProductTypeId = json.optInt("productTypeId", -1);
        item.mPicUrl = json.optString("picUrl", "");
        item.mCanyuFangshi = json.optString("unit", "");
        item.mTitle = json.optString("name", "");
        item.mListId = json.optInt("id", -1);
        return item;
    }
    
}
