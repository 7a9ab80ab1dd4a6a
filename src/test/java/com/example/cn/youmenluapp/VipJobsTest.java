/*
 * Drives the VIP purchase, web page and user-info screens against the AppServer from TestSupport.
 * Each test starts with a freshly signed-in ordinary user. Payment goes through the WeChat SDK
 * stub, which answers by asking to start WXPayEntryActivity. Robolectric only records that
 * request, so the test fetches the intent from the paying activity and starts the activity itself.
 * The stub answers "cancelled" unless answerNextPayWith sets another code for the next payment.
 */
package com.example.cn.youmenluapp;

import static com.example.cn.youmenluapp.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.example.cn.youmenluapp.app.App;
import com.example.cn.youmenluapp.bean.UserInfo;
import com.example.cn.youmenluapp.util.SharedPreferencesHelper;
import com.example.cn.youmenluapp.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VipJobsTest {
    UserInfo user;

    @Before
    public void setUp() throws Exception {
        // App keeps the user in static fields, so a user from an earlier test would otherwise
        // still be signed in here.
        forgetUser();
        // signIn goes through the app's own sendCode and setLogin requests, then forces isVip to 0
        // so the user starts as an ordinary user.
        user = signIn("13500000001", 0);
    }

    /** Pays in VipAc; the WeChat stand-in answers by starting WXPayEntryActivity. */
    private static void payOnce(VipAc vip) throws Exception {
        vip.findViewById(R.id.tv_pay).performClick();
        Intent[] answer = new Intent[1];
        // The one-element array lets the lambda store the intent, since a lambda can only capture
        // effectively final locals. The loop idles the main looper until the click's work has
        // asked for an activity.
        idleUntil(() -> (answer[0] = nextStarted(vip)) != null);
        assertEquals(WXPayEntryActivity.class.getName(), answer[0].getComponent().getClassName());
        // Starting the recorded intent is what delivers the stub's pay answer. idleFor then runs
        // any work that activity posted.
        start(WXPayEntryActivity.class, answer[0]);
        idleFor(10);
    }

    @Test
    public void wechatPayIsCancelledUnlessTheTestPaysThenTheUserBecomesVip() throws Exception {
        // For a non-VIP user, MoneyAc at once asks for VipAc, and its submit bar has a plain
        // colour background. The final assertions check that the background changes once the user
        // has paid.
        MoneyAc money = start(MoneyAc.class, null);
        assertEquals(VipAc.class.getName(), nextStarted(money).getComponent().getClassName());
        assertTrue(money.llSubmit.getBackground() instanceof ColorDrawable);

        VipAc vip = start(VipAc.class, null);
        // The expected price text must match the vipPrice in stubs/catalogue.json, which the
        // server returns from getVipPrice. Changing one without the other makes this wait time
        // out.
        idleUntil(() -> "¥98".equals(vip.mPrice.getText().toString()));

        payOnce(vip);
        assertEquals("取消支付", lastToast());
        assertEquals(0, App.getUserInfo().isVip);
        assertFalse(vip.isFinishing());

        // The code applies to the next payment only; the stub goes back to "cancelled" after it.
        WXAPIFactory.answerNextPayWith(0);
        payOnce(vip);
        assertEquals("支付成功", lastToast());
        assertEquals(1, App.getUserInfo().isVip);
        // The paid state must also be saved as JSON under the "user" preference, not only in App's
        // static field.
        assertTrue(SharedPreferencesHelper.getString("user").contains("\"isVip\":1"));
        assertFalse(money.llSubmit.getBackground() instanceof ColorDrawable);
        assertTrue(vip.isFinishing());
    }

    @Test
    public void webPagesOpenWithTheirUrlAndTitle() {
        Intent intent = new Intent().putExtra("url", "http://h5.example/app/html/reward_list.html").putExtra("title", "最新获奖者名单");
        WebViewAc web = start(WebViewAc.class, intent);
        assertEquals("最新获奖者名单", ((android.widget.TextView) web.findViewById(R.id.header_title)).getText().toString());
        assertEquals("http://h5.example/app/html/reward_list.html", shadowOf(web.mWebView).getLastLoadedUrl());
    }

    @Test
    public void userInfoShowsTheUserAndLogOutReturnsToTheLoginForm() {
        MainActivity main = start(MainActivity.class, null);
        // Tapping the avatar only records the UserInforAc request, and the test starts that
        // activity from the recorded intent.
        main.findViewById(R.id.im_pic).performClick();
        UserInforAc info = start(UserInforAc.class, nextStarted(main));
        assertEquals("手机号：13500000001", info.mPhone.getText().toString());
        assertEquals("普通用户", info.mVip.getText().toString());

        info.findViewById(R.id.tv_logout).performClick();
        idleFor(10);
        assertNull(App.getUserInfo());
        assertTrue(main.isFinishing());
        Intent next = nextStarted(info);
        assertEquals(LoginAc.class.getName(), next.getComponent().getClassName());
        LoginAc login = start(LoginAc.class, next);
        // Moving the looper clock two seconds runs LoginAc's delayed work. With no user signed in,
        // the login form shows and no further activity is started.
        idleFor(2000);
        assertEquals(View.VISIBLE, login.llView.getVisibility());
        assertNull(nextStarted(login));
    }
}
