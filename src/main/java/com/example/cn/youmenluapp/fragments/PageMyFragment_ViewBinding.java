/*
 * Fills the "my" page's avatar, phone text, the VIP and non-VIP badges and its row areas from the
 * fragment's view, and nulls them again on unbind. There is only a two-argument constructor, since
 * a fragment has no window to search, so the caller passes the inflated root view.
 */
package com.example.cn.youmenluapp.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.cn.youmenluapp.R;
import com.example.cn.youmenluapp.ui.CircleImageView;

public class PageMyFragment_ViewBinding implements Unbinder {
  private PageMyFragment target;

  /**
   * source must already hold the inflated layout, because every lookup happens here.
   */
  @UiThread
  public PageMyFragment_ViewBinding(PageMyFragment target, View source) {
    this.target = target;

    // The avatar must be a CircleImageView in the layout; any other class, or a missing id, throws
    // with this field's name in the message.
    target.imPic = Utils.findRequiredViewAsType(source, R.id.im_pic, "field 'imPic'", CircleImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // Both badges are bound, so the page can show one and hide the other.
    target.imVip = Utils.findRequiredViewAsType(source, R.id.im_vip, "field 'imVip'", ImageView.class);
    target.imNoVip = Utils.findRequiredViewAsType(source, R.id.im_no_vip, "field 'imNoVip'", ImageView.class);
    target.llMsg = Utils.findRequiredViewAsType(source, R.id.ll_msg, "field 'llMsg'", LinearLayout.class);
    target.llMoney = Utils.findRequiredViewAsType(source, R.id.ll_money, "field 'llMoney'", LinearLayout.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.llMoneyList = Utils.findRequiredViewAsType(source, R.id.ll_money_list, "field 'llMoneyList'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PageMyFragment target = this.target;
    // Throws on a second unbind, since target is null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the old view tree be released when the fragment's view is destroyed
    // but the fragment itself lives on.
    target.imPic = null;
    target.tvPhone = null;
    target.imVip = null;
    target.imNoVip = null;
    target.llMsg = null;
    target.llMoney = null;
    target.llShare = null;
    target.llContent = null;
    target.llMoneyList = null;
  }
}
