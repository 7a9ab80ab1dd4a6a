/*
 * Drives HttpService and HttpUtils requests against the test server through call. call returns the
 * reply body, or the word server or network for the two error callbacks, as the asserts expect.
 * One test parses a payment order into BaseResponse<PayBean>. The other shows how a non-200 answer
 * and an unreachable server are reported.
 */
package com.example.cn.youmenluapp;

import static com.example.cn.youmenluapp.TestSupport.*;
import static org.junit.Assert.*;

import com.example.cn.youmenluapp.base.BaseResponse;
import com.example.cn.youmenluapp.bean.PayBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbevan.httpmanager.DesUtil;
import com.velbevan.httpmanager.HttpService;
import com.velbevan.httpmanager.HttpUtils;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    @Test
    public void alipayOrderParsesIntoPayBean() throws Exception {
        forgetUser();
        signIn("13700000001", 0);
        String reply = call(cb -> HttpService.getPay("13700000001", "98", cb));
        BaseResponse<PayBean> order = new Gson().fromJson(reply, new TypeToken<BaseResponse<PayBean>>() {
        }.getType());
        assertTrue(order.isSuccessful());
        // The order number must be at least 18 digits and nothing else.
        assertTrue(order.data.orderOb.matches("\\d{18,}"));

        BaseResponse<?> unknownPhone = new Gson().fromJson(call(cb -> HttpService.getPay("13700000009", "98", cb)), BaseResponse.class);
        assertFalse(unknownPhone.isSuccessful());
        assertEquals("用户不存在", unknownPhone.msg);
    }

    @Test
    public void answersOtherThan200AreServerErrorsAndNoAnswerIsANetworkError() throws Exception {
        server();
        // Encoding the params as the app does ensures that only the unknown path makes the answer
        // non-200.
        String params = URLEncoder.encode(DesUtil.encode("{}"), "UTF-8");
        assertEquals("server", call(cb -> HttpUtils.requestUrl("http://api.appserver.example:8081/youmenlu/noSuchCall?params=" + params, cb)));
        stopServer();
        assertEquals("network", call(cb -> HttpService.getHome(cb)));
        // Restarted so the server is up for the tests that follow.
        server();
    }
}
