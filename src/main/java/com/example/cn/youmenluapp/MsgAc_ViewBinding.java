/*
 * Binds MsgAc's three annotated view fields by id and clears them again. The constructor looks
 * each view up in the given root and casts it to the field's type; unbind nulls the fields and may
 * be called only once.
 */
package com.example.cn.youmenluapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MsgAc_ViewBinding implements Unbinder {
  private MsgAc target;

  @UiThread
  public MsgAc_ViewBinding(MsgAc target) {
    // Without an explicit root, views are searched in the activity window's decor view, so the
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgAc_ViewBinding(MsgAc target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has the wrong type; the string names the
    // field in that error.
    target.rvView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'rvView'", RecyclerView.class);
    target.headerBack = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'headerBack'", ImageView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgAc target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvView = null;
    target.headerBack = null;
    target.headerTitle = null;
  }
}
