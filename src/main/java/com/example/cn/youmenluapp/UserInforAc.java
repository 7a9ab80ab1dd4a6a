/*
 * Shows the stored user's phone number and membership level from App. Log-out clears that user,
 * broadcasts "eixt", opens the login screen and closes this one.
 */
package com.example.cn.youmenluapp;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.cn.youmenluapp.app.App;
import com.example.cn.youmenluapp.app.BaseActivity;
import com.example.cn.youmenluapp.bean.UserInfo;

/**
 * The stored user's phone and VIP state, and log-out.
 */
public class UserInforAc extends BaseActivity {
    TextView mPhone;
    TextView mVip;

    @Override
    protected void initSubViews() {
        finshAc(R.id.header_back);
        ((TextView) findViewById(R.id.header_title)).setText("个人信息");
        mPhone = findViewById(R.id.tv_phone);
        mVip = findViewById(R.id.tv_vip);
    }

    @Override
    protected void initData() {
        // Expects a stored user; these labels are read from it with no null check.
        UserInfo user = App.getUserInfo();
        mPhone.setText("手机号：" + user.phone);
        // Any isVip other than 0, for example 1 or 2, shows the VIP label.
        mVip.setText(user.isVip == 0 ? "普通用户" : "VIP会员");
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main screen closes on "eixt"; the login form comes back.
                App.setUser(null);
                sendBroadcast(new Intent("eixt"));
                startActivity(new Intent(UserInforAc.this, LoginAc.class));
                // Finishing after starting LoginAc means pressing back from the login screen does
                // not return to this stale profile.
                finish();
            }
        });
    }

    @Override
    protected int intView() {
        return R.layout.ac_user_infor;
    }
}
