package com.example.cn.youmenluapp.app;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Base of every screen: sets the layout from intView(), binds ButterKnife, then runs
 * initSubViews, initEvent and initData in that order.
 */
public abstract class BaseActivity extends FragmentActivity {
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(intView());
        ButterKnife.bind(this);
        initSubViews();
        initEvent();
        initData();
    }

    protected abstract int intView();

    protected abstract void initSubViews();

    protected abstract void initData();

    protected abstract void initEvent();

    public void toast(String msg) {
        App.toast(msg);
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
        }
        loadingDialog.show();
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The view with this id closes the screen when clicked.
     */
    public void finshAc(int id) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
