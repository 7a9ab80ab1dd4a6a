/*
 * Binds PageHomeFragment's four views by id from the inflated layout and clears them again on
 * unbind. The constructor looks up each view as a required view of the expected type and assigns
 * it to the fragment's package-private field. unbind nulls those fields and drops the target, and
 * a second call to unbind throws IllegalStateException.
 */
package com.example.cn.youmenluapp.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.cn.youmenluapp.R;

public class PageHomeFragment_ViewBinding implements Unbinder {
  private PageHomeFragment target;

  @UiThread
  public PageHomeFragment_ViewBinding(PageHomeFragment target, View source) {
    this.target = target;

    target.rcView = Utils.findRequiredViewAsType(source, R.id.rc_view, "field 'rcView'", RecyclerView.class);
    target.icView = Utils.findRequiredViewAsType(source, R.id.ic_view, "field 'icView'", LinearLayout.class);
    target.idSwipeLy = Utils.findRequiredViewAsType(source, R.id.id_swipe_ly, "field 'idSwipeLy'", SwipeRefreshLayout.class);
    target.reload = Utils.findRequiredViewAsType(source, R.id.reload, "field 'reload'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PageHomeFragment target = this.target;
    // target is nulled right after this check, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcView = null;
    target.icView = null;
    target.idSwipeLy = null;
    target.reload = null;
  }
}
