/*
 * Robolectric tests of LoginAc's splash and SMS login. setUp starts the server and clears any
 * stored user. The splash then either shows the form or, for a stored user, opens MainActivity.
 * The login test walks the checks in order: phone format, missing code, countdown, wrong code,
 * right code.
 */
package com.example.cn.youmenluapp;

import static com.example.cn.youmenluapp.TestSupport.*;
import static org.junit.Assert.*;

import android.view.View;

import com.example.cn.youmenluapp.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginAcTest {

    @Before
    public void setUp() throws Exception {
        server();
        forgetUser();
    }

    @Test
    public void splashShowsTheFormWithoutAStoredUser() {
        LoginAc login = start(LoginAc.class, null);
        // The form stays hidden during the splash and is shown after 2000 ms. With no stored user,
        // no activity is started.
        assertEquals(View.GONE, login.llView.getVisibility());
        idleFor(2000);
        assertEquals(View.VISIBLE, login.llView.getVisibility());
        assertNull(nextStarted(login));
    }

    @Test
    public void splashGoesOnToMainForAStoredUser() throws Exception {
        signIn("13800000001", 0);
        LoginAc login = start(LoginAc.class, null);
        idleFor(2000);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void smsCodeLogsIn() throws Exception {
        LoginAc login = start(LoginAc.class, null);
        idleFor(2000);
        login.edPhone.setText("1380000");
        login.cvSendSms.performClick();
        // Seven digits fail the format check before any request. A valid phone with no code fails
        // the login check, so no code has been sent yet.
        assertEquals("手机格式错误", lastToast());
        login.edPhone.setText("13800000002");
        login.cvLogin.performClick();
        assertEquals("请输入验证码", lastToast());
        assertNull(server().sentCode("13800000002"));

        login.cvSendSms.performClick();
        // The send button stays disabled while its label counts down the seconds.
        idleUntil(() -> !login.cvSendSms.isEnabled());
        idleFor(1000);
        assertTrue(login.tvSms.getText().toString().endsWith("秒后重新获取"));

        // The leading x means the entered code can't match the one the server sent.
        login.edCode.setText("x" + server().sentCode("13800000002"));
        login.cvLogin.performClick();
        idleUntil(() -> "验证码错误".equals(lastToast()));
        // A rejected code leaves no user stored.
        assertNull(App.getUserInfo());

        login.edCode.setText(server().sentCode("13800000002"));
        login.cvLogin.performClick();
        idleUntil(login::isFinishing);
        assertEquals("13800000002", App.getUserInfo().phone);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }
}
