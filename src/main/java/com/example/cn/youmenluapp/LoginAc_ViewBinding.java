/*
 * Fills the login screen's view fields from its layout and clears them again on unbind. The
 * one-argument constructor searches the window's decor view, and unbind may run only once per
 * binding.
 */
package com.example.cn.youmenluapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginAc_ViewBinding implements Unbinder {
  private LoginAc target;

  @UiThread
  public LoginAc_ViewBinding(LoginAc target) {
    // The decor view is searched at once, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginAc_ViewBinding(LoginAc target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another class; the
    // quoted field name goes into that error message.
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", EditText.class);
    target.edCode = Utils.findRequiredViewAsType(source, R.id.ed_code, "field 'edCode'", EditText.class);
    target.tvSms = Utils.findRequiredViewAsType(source, R.id.tv_sms, "field 'tvSms'", TextView.class);
    target.cvSendSms = Utils.findRequiredViewAsType(source, R.id.cv_send_sms, "field 'cvSendSms'", CardView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.cvLogin = Utils.findRequiredViewAsType(source, R.id.cv_login, "field 'cvLogin'", CardView.class);
    target.llView = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'llView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginAc target = this.target;
    // A second unbind throws instead of passing quietly, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // activity afterwards.
    this.target = null;

    target.edPhone = null;
    target.edCode = null;
    target.tvSms = null;
    target.cvSendSms = null;
    target.tvLogin = null;
    target.cvLogin = null;
    target.llView = null;
  }
}
