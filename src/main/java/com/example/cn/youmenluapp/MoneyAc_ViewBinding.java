/*
 * Ties the header views, the five option texts, the name and remark inputs and the submit area of
 * the money screen to their layout ids, and nulls them on unbind. The constructors must run after
 * the content view is set, and unbind may run only once.
 */
package com.example.cn.youmenluapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MoneyAc_ViewBinding implements Unbinder {
  private MoneyAc target;

  @UiThread
  public MoneyAc_ViewBinding(MoneyAc target) {
    // Looks up through the decor view, which covers the whole window, so ids placed in the header
    // and ids in the body are found alike.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoneyAc_ViewBinding(MoneyAc target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or its view has a different class, so renaming a
    // layout id or changing a widget type fails here when the screen opens.
    target.headerBack = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'headerBack'", ImageView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    target.tvNoe = Utils.findRequiredViewAsType(source, R.id.tv_noe, "field 'tvNoe'", TextView.class);
    target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
    target.tvThree = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'tvThree'", TextView.class);
    target.tvFor = Utils.findRequiredViewAsType(source, R.id.tv_for, "field 'tvFor'", TextView.class);
    target.tvFive = Utils.findRequiredViewAsType(source, R.id.tv_five, "field 'tvFive'", TextView.class);
    target.headerRight = Utils.findRequiredViewAsType(source, R.id.header_right, "field 'headerRight'", TextView.class);
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", EditText.class);
    target.edRemake = Utils.findRequiredViewAsType(source, R.id.ed_remake, "field 'edRemake'", EditText.class);
    target.llSubmit = Utils.findRequiredViewAsType(source, R.id.ll_submit, "field 'llSubmit'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoneyAc target = this.target;
    // Guards against a double unbind, since target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field lets the view tree be released even while the activity object is
    // still referenced.
    target.headerBack = null;
    target.headerTitle = null;
    target.tvNoe = null;
    target.tvTwo = null;
    target.tvThree = null;
    target.tvFor = null;
    target.tvFive = null;
    target.headerRight = null;
    target.edName = null;
    target.edRemake = null;
    target.llSubmit = null;
  }
}
