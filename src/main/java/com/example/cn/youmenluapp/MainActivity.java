/*
 * Hosts the three-tab main screen: a ViewPager shows three fragments, and a bottom bar of three
 * tab views switches between them. Tapping a tab moves the pager, and every page change, by tap or
 * swipe, goes through onPageSelected, which recolours the icons and labels so the bar always
 * matches the visible page. The tab index, the order of mFragments and the show*Tab methods all
 * share the mapping 0 = Remen, 1 = Home, 2 = My. A dynamically registered receiver closes the
 * activity on a broadcast, and onResume/onPause report the session to the analytics agent.
 */
package com.example.cn.youmenluapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cn.youmenluapp.app.BaseActivity;
import com.example.cn.youmenluapp.fragments.PageHomeFragment;
import com.example.cn.youmenluapp.fragments.PageMyFragment;
import com.example.cn.youmenluapp.fragments.PageRemenFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/*****
 * 首页的activity
 */
public class MainActivity extends BaseActivity {
    /**
     * Clickable containers for the three tabs; their indexes 0, 1 and 2 must match the order in
     * which fragments are added to mFragments.
     */
    View mOpRemen, mOpShouye, mOpWode;
    /**
     * Tab icons, swapped between selected and normal drawables by the show*Tab methods.
     */
    ImageView mImageRemen, mImageShouye, mImageWode;
    /**
     * Tab labels, recoloured together with the icons.
     */
    TextView mTextRemen, mTextShouye, mTextWode;

    /**
     * Holds the three pages; its selected position drives the tab highlight.
     */
    ViewPager mViewPager;
    //Fragment集合
    ArrayList<Fragment> mFragments;
    //FragmentAdpater管理类
    MyFragmentAdapter mFragmentAdapter;

    /**
     * Declared but not read or written anywhere in this class.
     */
    Boolean flag;

    //退出
    DynamicReceiver dynamicReceiver;

    /**
     * 初始化控制器组件
     */
    @Override
    protected void initSubViews() {
        // The views must be looked up before showRemenTab runs, because that method dereferences
        // all six icon and label fields.
        mOpRemen = findViewById(R.id.op_remenbang);
        mOpShouye = findViewById(R.id.op_shouye);
        mOpWode = findViewById(R.id.op_wo);

        mImageRemen = findViewById(R.id.ico_remenbang);
        mImageShouye = findViewById(R.id.ico_shouye);
        mImageWode = findViewById(R.id.ico_wo);

        mTextRemen = findViewById(R.id.text_remenbang);
        mTextShouye = findViewById(R.id.text_shouye);
        mTextWode = findViewById(R.id.text_wode);

        // Highlights the first tab up front, since the pager starts on page 0 and onPageSelected
        // is not fired for the initial page.
        showRemenTab();

        mViewPager = findViewById(R.id.viewpager);
        // A limit of 3 pages on each side is more than the 2 neighbours any page can have, so all
        // three fragments stay created and none is torn down when switching tabs.
        mViewPager.setOffscreenPageLimit(3);

        // The list is created lazily, but the three adds below run on every call, so each call
        // appends three more fragments.
        if (mFragments == null) {
            mFragments = new ArrayList<Fragment>();
        }

        // The add order fixes page indexes: Remen at 0, Home at 1, My at 2, matching the tab click
        // handlers and onPageSelected.
        mFragments.add(new PageRemenFragment());
        mFragments.add(new PageHomeFragment());
        mFragments.add(new PageMyFragment());

        if (mFragmentAdapter == null) {
            mFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager());
        }

        // Setting the adapter after the list is filled means getCount reports 3 on the first
        // layout.
        mViewPager.setAdapter(mFragmentAdapter);
    }

    /**
     * Registers the receiver only once, guarded by the null check, and it stays registered until
     * onDestroy.
     */
    @Override
    protected void initData() {

        //注册退出广播的Recevier
        if (dynamicReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            // Only broadcasts whose action equals this exact string reach the receiver; a sender
            // must use the same spelling.
            intentFilter.addAction("eixt");
            dynamicReceiver = new DynamicReceiver();
            registerReceiver(dynamicReceiver, intentFilter);
        }


    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy; the null check skips the call if initData never
        // created the receiver.
        if (dynamicReceiver != null) {
            unregisterReceiver(dynamicReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void initEvent() {
        // Each tab jumps straight to its page without scroll animation (false); the highlight is
        // updated by onPageSelected, not here.
        mOpRemen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(0, false);
            }
        });

        mOpShouye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(1, false);
            }
        });

        mOpWode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(2, false);
            }
        });

        // Only onPageSelected does work; swipes and tab taps both end here, so this is the single
        // place that keeps the tab bar in step with the pager.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions outside 0 to 2 fall through with no change, which cannot happen while
                // the adapter holds exactly three fragments.
                if (position == 0) {
                    showRemenTab();
                } else if (position == 1) {
                    showShouyeTab();
                } else if (position == 2) {
                    showWodeTab();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected int intView() {
        // Layout that must contain every view id looked up in initSubViews.
        return R.layout.activity_main;
    }


    /**
     * Each show method sets all three icons and all three labels, so the previous selection never
     * needs to be known: the chosen tab gets its selected drawable and colour and the other two
     * are reset to normal.
     */
    void showRemenTab() {
        mImageRemen.setImageDrawable(getResources().getDrawable(R.drawable.main_ico_remen_selected));
        mImageShouye.setImageDrawable(getResources().getDrawable(R.drawable.main_ico_youmenlu_normal));
        mImageWode.setImageDrawable(getResources().getDrawable(R.drawable.main_ico_wode_normal));
        mTextRemen.setTextColor(getResources().getColor(R.color.main_tab_select));
        mTextShouye.setTextColor(getResources().getColor(R.color.main_tab_normal));
        mTextWode.setTextColor(getResources().getColor(R.color.main_tab_normal));

    }

    void showShouyeTab() {
        mImageRemen.setImageDrawable(getResources().getDrawable(R.drawable.main_ico_remen_normal));
        mImageShouye.setImageDrawable(getResources().getDrawable(R.drawable.main_ico_youmenlu_selected));
        mImageWode.setImageDrawable(getResources().getDrawable(R.drawable.main_ico_wode_normal));
        mTextRemen.setTextColor(getResources().getColor(R.color.main_tab_normal));
        mTextShouye.setTextColor(getResources().getColor(R.color.main_tab_select));
        mTextWode.setTextColor(getResources().getColor(R.color.main_tab_normal));
    }

    void showWodeTab() {
        mImageRemen.setImageDrawable(getResources().getDrawable(R.drawable.main_ico_remen_normal));
        mImageShouye.setImageDrawable(getResources().getDrawable(R.drawable.main_ico_youmenlu_normal));
        mImageWode.setImageDrawable(getResources().getDrawable(R.drawable.main_ico_wode_selected));
        mTextRemen.setTextColor(getResources().getColor(R.color.main_tab_normal));
        mTextShouye.setTextColor(getResources().getColor(R.color.main_tab_normal));
        mTextWode.setTextColor(getResources().getColor(R.color.main_tab_select));
    }


    /**
     * Serves pages straight from mFragments; as a state adapter it may destroy off-screen
     * fragments and keep their saved state, though the offscreen limit set above keeps all three
     * alive.
     */
    class MyFragmentAdapter extends FragmentStatePagerAdapter {

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Expects position within 0..size-1, which the pager guarantees from getCount.
            return mFragments == null ? null : mFragments.get(position);
        }

        /**
         * Returns 0 while the list does not exist, so the pager shows no pages instead of calling
         * getItem.
         */
        @Override
        public int getCount() {
            return mFragments == null ? 0 : mFragments.size();
        }

        /**
         * Both destroyItem overloads only delegate to the superclass and add no behaviour.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }


    /**
     * Closes this activity on any broadcast matching the filter set in initData; the intent's
     * extras are not read.
     */
    class DynamicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics agent can measure how long this
        // screen is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
