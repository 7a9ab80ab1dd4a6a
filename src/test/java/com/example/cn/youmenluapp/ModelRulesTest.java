/*
 * Checks how the app's model parsers and BaseResponse read JSON, run under Robolectric so the
 * Android org.json classes are real. Missing keys give -1 ids and empty strings. Only
 * isOfficialcertification 1 marks an item official. A detail section that is not an object ends
 * the section list there. Only status 0 counts as success.
 */
package com.example.cn.youmenluapp;

import static org.junit.Assert.*;

import com.example.cn.youmenluapp.Model.ModelFenleiListItem;
import com.example.cn.youmenluapp.Model.ModelProductTuwen;
import com.example.cn.youmenluapp.Model.ModelProductXiangqing;
import com.example.cn.youmenluapp.base.BaseResponse;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    @Test
    public void missingKeysFallBackAndOnlyOneIsOfficial() throws Exception {
        ModelFenleiListItem empty = ModelFenleiListItem.fromJson(new JSONObject("{}"));
        assertEquals(-1, empty.mProductId);
        assertEquals(-1, empty.mListId);
        assertEquals("", empty.mTitle);
        assertFalse(empty.isOfficial);
        // Android's org.json parser accepts unquoted keys and single-quoted strings, which keeps
        // these inline samples short. The value 2 checks that any value other than 1 is not
        // official, not just a missing key.
        ModelFenleiListItem item = ModelFenleiListItem.fromJson(new JSONObject("{name:'A',unit:'U',isOfficialcertification:2}"));
        assertEquals("A", item.mTitle);
        assertEquals("U", item.mCanyuFangshi);
        assertFalse(item.isOfficial);
        assertTrue(ModelFenleiListItem.fromJson(new JSONObject("{isOfficialcertification:1}")).isOfficial);

        // The comma-separated picUrls string stays whole in mPicUrl, with no split into separate
        // URLs.
        assertEquals("a.png,b.png", ModelProductTuwen.fromJson(new JSONObject("{picUrls:'a.png,b.png'}")).mPicUrl);
        assertEquals("", ModelProductTuwen.fromJson(new JSONObject("{}")).mTitle);
    }

    @Test
    public void detailsKeepTheSectionsBeforeABadOne() throws Exception {
        assertEquals(0, ModelProductXiangqing.fromJson(new JSONObject("{}")).mProducts.size());
        ModelProductXiangqing broken = ModelProductXiangqing.fromJson(new JSONObject(
                "{id:7,detailedInfors:[{title:'t',content:'c'},'not an object',{title:'u'}]}"));
        assertEquals(7, broken.mId);
        assertEquals(1, broken.mProducts.size());
        assertEquals("t", broken.mProducts.get(0).mTitle);
    }

    @Test
    public void onlyStatusZeroIsSuccess() {
        // Gson.fromJson on a String reads leniently, so the unquoted keys and single quotes here
        // parse.
        assertTrue(new Gson().fromJson("{status:0}", BaseResponse.class).isSuccessful());
        assertFalse(new Gson().fromJson("{status:1,msg:'x'}", BaseResponse.class).isSuccessful());
        // Status -1 also fails, so success is an exact match on 0 and not a test for zero or
        // below.
        assertFalse(new Gson().fromJson("{status:-1}", BaseResponse.class).isSuccessful());
    }
}
