/*
 * Shows the 'my' page: the user's phone number and a VIP or non-VIP badge, plus rows that open the
 * message, coin, invite, profile, VIP and winner-list screens. initData fills the header from
 * App.getUserInfo and registers a receiver for the "icon" action. Each such broadcast runs the
 * same fill again, so the header follows changes to the user info; onDestroy unregisters the
 * receiver. All clicks go through one switch on the view id.
 */
package com.example.cn.youmenluapp.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.example.cn.youmenluapp.MoneyAc;
import com.example.cn.youmenluapp.MsgAc;
import com.example.cn.youmenluapp.R;
import com.example.cn.youmenluapp.ShareAc;
import com.example.cn.youmenluapp.UserInforAc;
import com.example.cn.youmenluapp.app.App;
import com.example.cn.youmenluapp.base.BaseFragment;
import com.example.cn.youmenluapp.ui.CircleImageView;
import com.example.cn.youmenluapp.util.GlobalUtil;

public class PageMyFragment extends BaseFragment implements View.OnClickListener {


    @BindView(R.id.im_pic)
    CircleImageView imPic;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.im_vip)
    ImageView imVip;
    @BindView(R.id.im_no_vip)
    ImageView imNoVip;
    @BindView(R.id.ll_msg)
    LinearLayout llMsg;
    @BindView(R.id.ll_money)
    LinearLayout llMoney;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    Unbinder unbinder;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.ll_money_list)
    LinearLayout llMoneyList;

    @Override
    public View initView() {
        return View.inflate(context, R.layout.fg_my, null);
    }

    @Override
    public void initEvent() {
        llMsg.setOnClickListener(this);
        llMoney.setOnClickListener(this);
        llShare.setOnClickListener(this);
        imPic.setOnClickListener(this);
        imNoVip.setOnClickListener(this);
        llContent.setOnClickListener(this);
        llMoneyList.setOnClickListener(this);
    }

    @Override
    public void initData() {
        getIconVip();
        // The null check stops a repeated initData from registering a second receiver.
        if (iconReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("icon");
            iconReceiver = new IconReceiver();
            context.registerReceiver(iconReceiver, filter);
        }
    }

    private void getIconVip() {
        // With no user info, the header keeps its layout defaults.
        if (App.getUserInfo() != null) {
            tvPhone.setText(App.getUserInfo().phone);
            // isVip 0 shows the clickable non-VIP badge, which opens the VIP page; any other value
            // shows the VIP badge.
            if (App.getUserInfo().isVip == 0) {
                imVip.setVisibility(View.GONE);
                imNoVip.setVisibility(View.VISIBLE);
            } else {
                imVip.setVisibility(View.VISIBLE);
                imNoVip.setVisibility(View.GONE);

            }
        }

    }


    @Override
    public void onDestroy() {
        if (iconReceiver != null) {
            context.unregisterReceiver(iconReceiver);


        }
        super.onDestroy();
    }

    /**
     * Created and registered in initData; whether it is non-null decides registration there and
     * unregistration in onDestroy.
     */
    IconReceiver iconReceiver;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_msg:
                //消息
                context.startActivity(new Intent(context, MsgAc.class));
                break;
            case R.id.ll_money:
                //金币
                context.startActivity(new Intent(context, MoneyAc.class));
                break;
            case R.id.ll_share:
                //邀请
                context.startActivity(new Intent(context, ShareAc.class));
                break;
            // The avatar and the content row both open the profile screen.
            case R.id.im_pic:
                //头像
                context.startActivity(new Intent(context, UserInforAc.class));
                break;

            case R.id.im_no_vip:
                //开通vip

                GlobalUtil.openVipActivity(context);
                break;
            case R.id.ll_content:
                context.startActivity(new Intent(context, UserInforAc.class));
                break;
            case R.id.ll_money_list:

                // Opens a fixed web page titled as the latest winners list.
                GlobalUtil.openPageWebview(context, "http://h5.example/app/html/reward_list.html", "最新获奖者名单");
                break;
        }


    }

    /**
     * Runs getIconVip on each "icon" broadcast, reading the shared user info again.
     */
    class IconReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getIconVip();
        }
    }

}
