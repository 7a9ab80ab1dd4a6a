/*
 * Application class that exposes itself through a static instance and sets up
 * SharedPreferencesHelper and analytics debug mode at start. It offers shared toast helpers and
 * caches the user and shareTimeBean in memory, mirroring both to preferences. getInstance returns
 * null until onCreate has run, so the toast and preference helpers depend on that order.
 */
package com.example.cn.youmenluapp.app;

import android.app.Application;
import android.util.Log;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import com.example.cn.youmenluapp.bean.ShareTimeBean;
import com.example.cn.youmenluapp.bean.UserInfo;
import com.example.cn.youmenluapp.util.SharedPreferencesHelper;
import com.umeng.analytics.MobclickAgent;

public class App extends Application {

    public static App instance;
    private static final String TAG = App.class.getSimpleName();
    private static UserInfo user;
    private static ShareTimeBean shareTimeBean;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before SharedPreferencesHelper.init so the helper and later static calls see a
        // non-null instance.
        instance = this;
        // 初始化shareandpreference
        SharedPreferencesHelper.init(instance);
        //友盟开启调试模式
        MobclickAgent.setDebugMode(true);
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * One Toast is reused, so quick successive messages replace the visible text instead of
     * queuing.
     */
    private static Toast toast;

    //判断控件是否为空
    public static void isNull(EditText ed, String txts) {
        // Trimming makes input of only spaces count as empty and trigger the toast.
        if (ed.getText().toString().trim().equals("")
                || ed.getText().toString().trim() == null) {
            toast(txts);
        }
    }

    public static void setText(EditText ed, String txt) {
        // Null or empty txt leaves the field's current text untouched.
        if (txt != null && txt.length() > 0) {
            ed.setText(txt);
        }
    }

    public static void toast(int resId) {
        toast(getInstance().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void toast(String s) {
        toast(s, Toast.LENGTH_SHORT);
    }

    private static void toast(String s, int length) {
        // Any failure, such as a missing instance, is logged and swallowed so callers never see an
        // exception from showing a message.
        try {
            if (toast != null) {
                toast.setText(s);
            } else {
                // length is used only when the first toast is created; later calls reuse that
                // toast and keep its original duration.
                toast = Toast.makeText(getInstance(), s, length);
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        } catch (Exception e) {
            Log.e("e", e.toString());
        }
    }

    /**
     * 存储user实体类
     *
     * @param user
     */
    public static void setUser(UserInfo user) {
        // Memory and stored JSON are updated together, so getUserInfo reads the same user.
        App.user = user;
        SharedPreferencesHelper.saveJSON("user", user);
    }

    /**
     * Loads from preferences on the first read. If getJSON yields null, user stays null and the
     * next call tries again.
     */
    public static UserInfo getUserInfo() {
        if (user == null) {
            user = SharedPreferencesHelper.getJSON("user", UserInfo.class);
        }
        return user;
    }

    /**
     * 存储shareTimeBean实体类
     *
     * @param shareTimeBean
     */
    public static void setShareTimeBean(ShareTimeBean shareTimeBean) {
        // Memory and stored JSON are updated together, so getShareTimeBean returns this value even
        // after the process restarts.
        App.shareTimeBean = shareTimeBean;
        SharedPreferencesHelper.saveJSON("shareTimeBean", shareTimeBean);
    }

    public static ShareTimeBean getShareTimeBean() {
        if (shareTimeBean == null) {
            shareTimeBean = SharedPreferencesHelper.getJSON("shareTimeBean", ShareTimeBean.class);
        }
        return shareTimeBean;
    }

}
