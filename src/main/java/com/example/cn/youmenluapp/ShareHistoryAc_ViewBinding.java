/*
 * Binds the views of ShareHistoryAc by looking up each id under a source view and storing the
 * result in the matching field, then clears those fields again on unbind. The one-argument
 * constructor uses the activity window's decor view as the source. After unbind the binding holds
 * no target, and a second unbind throws.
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

public class ShareHistoryAc_ViewBinding implements Unbinder {
  private ShareHistoryAc target;

  @UiThread
  public ShareHistoryAc_ViewBinding(ShareHistoryAc target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareHistoryAc_ViewBinding(ShareHistoryAc target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing or, for the typed
    // lookups, if the view has the wrong type. icView is only checked to exist because it is a
    // plain View.
    target.headerBack = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'headerBack'", ImageView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    target.headerRight = Utils.findRequiredViewAsType(source, R.id.header_right, "field 'headerRight'", TextView.class);
    target.rvView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'rvView'", RecyclerView.class);
    target.idSwipeLy = Utils.findRequiredViewAsType(source, R.id.id_swipe_ly, "field 'idSwipeLy'", SwipeRefreshLayout.class);
    target.networkError = Utils.findRequiredViewAsType(source, R.id.network_error, "field 'networkError'", ImageView.class);
    target.textTip = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'textTip'", TextView.class);
    target.reload = Utils.findRequiredViewAsType(source, R.id.reload, "field 'reload'", TextView.class);
    target.networkErrorArea = Utils.findRequiredViewAsType(source, R.id.network_error_area, "field 'networkErrorArea'", RelativeLayout.class);
    target.icView = Utils.findRequiredView(source, R.id.ic_view, "field 'icView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareHistoryAc target = this.target;
    // unbind may run only once: the target reference is dropped first, then every bound field is
    // set to null so the activity no longer refers to its views.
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
