/*
 * Looks up the views of HistoryAc by resource id, stores them in its fields, and clears them again
 * on unbind. The one-argument constructor searches from the activity window's decor view, while
 * the two-argument one accepts any root view. unbind works once for each binding.
 */
package com.example.cn.youmenluapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HistoryAc_ViewBinding implements Unbinder {
  private HistoryAc target;

  @UiThread
  public HistoryAc_ViewBinding(HistoryAc target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryAc_ViewBinding(HistoryAc target, View source) {
    this.target = target;

    // Each lookup requires the view to exist under source. If it is missing, the error names the
    // field from the quoted text, and the class argument sets the type the view is cast to.
    target.headerBack = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'headerBack'", ImageView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    target.headerRight = Utils.findRequiredViewAsType(source, R.id.header_right, "field 'headerRight'", TextView.class);
    target.rvView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'rvView'", RecyclerView.class);
    target.idSwipeLy = Utils.findRequiredViewAsType(source, R.id.id_swipe_ly, "field 'idSwipeLy'", SwipeRefreshLayout.class);
    target.networkError = Utils.findRequiredViewAsType(source, R.id.network_error, "field 'networkError'", ImageView.class);
    target.textTip = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'textTip'", TextView.class);
    target.reload = Utils.findRequiredViewAsType(source, R.id.reload, "field 'reload'", TextView.class);
    target.networkErrorArea = Utils.findRequiredViewAsType(source, R.id.network_error_area, "field 'networkErrorArea'", RelativeLayout.class);
    // icView is bound as a plain View, so no cast is made.
    target.icView = Utils.findRequiredView(source, R.id.ic_view, "field 'icView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryAc target = this.target;
    // target is cleared before the fields, so a second unbind throws here instead of nulling them
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerBack = null;
    target.headerTitle = null;
    target.headerRight = null;
    target.rvView = null;
    target.idSwipeLy = null;
    target.networkError = null;
    target.textTip = null;
    target.reload = null;
    target.networkErrorArea = null;
    target.icView = null;
  }
}
