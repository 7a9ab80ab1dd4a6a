/*
 * Splash and login screen: after a 2 s delay it either goes straight to the main screen when App
 * already holds a user, or reveals and animates the phone-and-code form. The send-code button
 * checks that the phone entry is 11 characters, requests a code and, on success, starts a 60 s
 * countdown and disables the button. The login button checks both fields, shows a loading dialog
 * and submits them. A successful login response, parsed with Gson into BaseResponse<UserInfo>, is
 * stored through App.setUser before the main screen opens.
 */
package com.example.cn.youmenluapp;

import android.animation.Animator;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.cn.youmenluapp.app.App;
import com.example.cn.youmenluapp.app.BaseActivity;
import com.example.cn.youmenluapp.base.BaseResponse;
import com.example.cn.youmenluapp.bean.UserInfo;
import com.example.cn.youmenluapp.util.CheckCodeCountTimer;
import com.example.cn.youmenluapp.util.GlobalUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbevan.httpmanager.HttpApiManager;
import com.velbevan.httpmanager.HttpService;
import com.velbevan.httpmanager.HttpUtils;

public class LoginAc extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_code)
    EditText edCode;
    @BindView(R.id.tv_sms)
    TextView tvSms;
    @BindView(R.id.cv_send_sms)
    CardView cvSendSms;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.cv_login)
    CardView cvLogin;
    @BindView(R.id.ll_view)
    LinearLayout llView;
    Animator animation;
    /**
     * Any message runs this; initData sends one after 2000 ms. A non-null user from App.getUserInfo
     * skips the form entirely.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (App.getUserInfo() != null) {
                GlobalUtil.openMainActivity(LoginAc.this);
                LoginAc.this.finish();
            } else {
                llView.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(LoginAc.this, R.anim.anim_login);
                animation.setDuration(500);//动画持续时间
                llView.startAnimation(animation);

            }
        }
    };
    @Override
    protected void initSubViews() {
        cvSendSms.setOnClickListener(this);
        cvLogin.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The form stays hidden until the delayed message decides between skipping and showing it.
        llView.setVisibility(View.GONE);
        handler.sendEmptyMessageDelayed(1, 2000);
        // mSmsTimeOut is 60, so the timer runs 60000 ms and ticks every 1000 ms; it receives the
        // label, the button and this activity.
        checkCodeCountTimer = new CheckCodeCountTimer(mSmsTimeOut * 1000,
                1000, tvSms, cvSendSms, this);

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected int intView() {
        return R.layout.ac_login;
    }

    /**
     * Created in initData and cancelled in onDestroy, so initData must run before the activity is
     * destroyed.
     */
    CheckCodeCountTimer checkCodeCountTimer;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cv_login:
                // Only the length is checked, on the untrimmed text, while the request sends
                // trimmed text. A 10-character entry is rejected.
                if (edPhone.getText().toString().length() != 11)
                    toast("手机格式错误");
                else if (edCode.getText().toString().length() == 0)
                    toast("请输入验证码");
                else {
                    // Every login callback dismisses this dialog and restores the button label.
                    showLoadingDialog();
                    setLoginHttp();
                    tvLogin.setText("登录中...");
                }
                break;
            case R.id.cv_send_sms:
                if (edPhone.getText().toString().length() != 11)
                    toast("手机格式错误");
                else {
                    sendCodeHttp();
                }
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed message and the code countdown so neither opens the main
        // screen or updates a view after destroy.
        handler.removeCallbacksAndMessages(null);
        checkCodeCountTimer.cancel();
    }

    /**
     * Shared by the login and send-code requests, so it holds only whichever started last.
     */
    HttpUtils.AsyncTaskHttpGetRequest mHttpRequest;

    private void setLoginHttp() {
        mHttpRequest = HttpService.setLogin(edPhone.getText().toString().trim(), edCode.getText().toString().trim(), new HttpApiManager.HttpApiResponseCallback() {
            @Override
            public void onServerError() {
                GlobalUtil.shortToast(LoginAc.this, "网络异常");
                tvLogin.setText("登录");
                dismissDialog();
            }

            @Override
            public void onNetworkError() {
                GlobalUtil.shortToast(LoginAc.this, "网络异常");
                dismissDialog();
                tvLogin.setText("登录");
            }

            @Override
            public void onApiReponse(String json) {
                tvLogin.setText("登录");
                dismissDialog();
                Log.e("Login", json);
                // The TypeToken keeps the generic argument, so data is built as a UserInfo instead
                // of a generic map.
                BaseResponse<UserInfo> baseResponse = new Gson().fromJson(json, new TypeToken<BaseResponse<UserInfo>>() {
                }.getType());

                // On success the user data is stored through App.setUser before this screen
                // closes; otherwise the server's msg is shown.
                if (baseResponse.isSuccessful()) {
                    App.setUser(baseResponse.data);

                    GlobalUtil.openMainActivity(LoginAc.this);
                    finish();
                } else {
                    toast(baseResponse.msg);
                }
            }
        });
    }

    private void sendCodeHttp() {
        mHttpRequest = HttpService.sendCode(edPhone.getText().toString().trim(), new HttpApiManager.HttpApiResponseCallback() {
            @Override
            public void onServerError() {
                GlobalUtil.shortToast(LoginAc.this, "网络异常");
                tvLogin.setText("登录");
            }

            @Override
            public void onNetworkError() {
                GlobalUtil.shortToast(LoginAc.this, "网络异常");
                dismissDialog();
            }

            @Override
            public void onApiReponse(String json) {
                dismissDialog();
                Log.e("Login", json);
                // Parsed as a raw BaseResponse, because only the success flag and msg are read
                // here.
                BaseResponse baseResponse = new Gson().fromJson(json, BaseResponse.class);
                if (baseResponse.isSuccessful()) {
                    // The countdown starts only after the server accepts the request, and the
                    // button is disabled at the same moment.
                    checkCodeCountTimer.start();
                    setSendSmsButtonStatus(false);
                } else {
                    toast(baseResponse.msg);
                }
            }
        });
    }

    /**
     * Given in seconds; initData multiplies it by 1000 for the timer.
     */
    long mSmsTimeOut = 60L;

    /**
     * Enables or disables the send-code card; after a successful send-code request it is called
     * with false.
     */
    public void setSendSmsButtonStatus(Boolean enable) {
        if (enable)
            cvSendSms.setEnabled(true);
        else
            cvSendSms.setEnabled(false);
    }

}
