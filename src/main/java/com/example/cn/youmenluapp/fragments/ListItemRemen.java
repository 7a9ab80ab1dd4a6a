/*
 * Builds a list item from a JSON object, mapping server keys onto fields and using defaults when a
 * key is missing.
 */
package com.example.cn.youmenluapp.fragments;

import org.json.JSONObject;

public class ListItemRemen {
    int mId;
    String mIconUrl;
    String mShouru;
    String mTitle;
    String mSubtitle;
    boolean mIsGuanfang;
    String mCanyuFangshi;

    public static ListItemRemen fromJson(JSONObject obj) {

        ListItemRemen item = new ListItemRemen();
        // optInt yields 0 when productId is absent or not numeric.
        item.mId = obj.optInt("productId");
        item.mIconUrl = obj.optString("picUrl", "");
        item.mShouru = obj.optString("income", "");
        item.mTitle = obj.optString("name", "");
        item.mSubtitle = obj.optString("content", "");
        // Only an integer 1 marks the item as official; a missing key or any other value gives
        // false.
        item.mIsGuanfang = obj.optInt("isOfficialcertification", 0) == 1;
        item.mCanyuFangshi = obj.optString("unit", "");
        return item;
    }
}
