/*
 * Countdown for a send-code button: each tick shows the remaining whole seconds through a string
 * resource, and on finish the label is restored and both the text and its card are re-enabled. The
 * timer never disables them itself, so callers do that with setSendSmsButtonStatus(false) before
 * calling start.
 */
package com.example.cn.youmenluapp.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.CardView;
import android.widget.TextView;

import com.example.cn.youmenluapp.R;

public class CheckCodeCountTimer extends CountDownTimer {

    TextView textView;
    Context context;
    CardView cvSendSms;

    public CheckCodeCountTimer(long millisInFuture, long countDownInterval, TextView textView, CardView cvSendSms, Context context) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.context = context;
        this.cvSendSms = cvSendSms;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates the remaining time, so 59,500 ms left is shown as 59.
        textView.setText(context.getString(R.string.register_btn_re_code, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        textView.setText("获取验证码");
        setSendSmsButtonStatus(true);
    }

    public void setSendSmsButtonStatus(Boolean b) {
        if (b) {
            textView.setEnabled(true);
            cvSendSms.setEnabled(true);
        } else {
            textView.setEnabled(false);
            cvSendSms.setEnabled(false);
        }
    }

}
