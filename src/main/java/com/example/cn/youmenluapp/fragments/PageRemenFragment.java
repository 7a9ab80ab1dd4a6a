/*
 * Shows a list of items fetched from a remote endpoint inside a pull-to-refresh layout, and swaps
 * in an error panel with a reload control when a fetch fails. After the view is built, an idle
 * handler starts the first load; pulling down or tapping reload also calls onRefresh, whose
 * callback parses the JSON reply into mDatas. The adapter is created lazily, from either
 * setUserVisibleHint or the response callback, once data exist while the fragment is visible, and
 * header and footer views are added at that moment. Row icons load through a Volley ImageLoader
 * built in the constructor, and tapping a row opens a VIP page or the item's detail page depending
 * on the user's isVip flag.
 */
package com.example.cn.youmenluapp.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.LruImageCache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageViewJianbian;
import com.android.volley.toolbox.Volley;
import com.example.cn.youmenluapp.R;
import com.example.cn.youmenluapp.app.App;
import com.example.cn.youmenluapp.util.GlobalUtil;
import com.velbevan.httpmanager.HttpApiManager;
import com.velbevan.httpmanager.HttpService;
import com.velbevan.httpmanager.HttpUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * initView registers the fragment as its own refresh listener, so a pull-down gesture calls
 * onRefresh directly.
 */
public class PageRemenFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {
    View mNetworkErrorArea;
    View mReload;
    /**
     * Stays null until the first successful response and is set back to null on every failure
     * path, which getCount reports as zero rows.
     */
    ArrayList<ListItemRemen> mDatas;
    MyAdapter mAdapter;
    private final String KEY_SONGQIANHUODONG_SHOW = "show_bottom_songqian_huodong";
    View mHeaderBack;
    TextView mHeaderTitle;
    View mSongqianHuodongTop, mViewHuodong;
    View mDaikuan1, mDaikuan2, mDaikuan3, mDaikuan4;
    ListView mListView;
    SwipeRefreshLayout mSwipeLayout;
    SwipeRefreshLayout.OnRefreshListener mfreshListener;
    /**
     * onRefresh overwrites this with each new request, so onDestroy can stop only the most recent
     * one.
     */
    HttpUtils.AsyncTaskHttpGetRequest mHttpRequest;

    /**
     * The queue uses the application context from App.getInstance() rather than an activity, so it
     * can be built before the fragment is attached; the image loader reads through mLruImageCache.
     */
    public PageRemenFragment() {
        mQueue = Volley.newRequestQueue(App.getInstance());
        mLruImageCache = LruImageCache.instance();
        mImageLoader = new ImageLoader(mQueue, mLruImageCache);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_remenbang, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initAction sets a listener on mReload, which initView
        // looks up.
        initView(view);
        initAction();
    }


    private void initAction() {
        mReload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The spinner appears at once, while the reload waits one second; by then the
                // activity may be gone, hence the existence check before onRefresh.
                mSwipeLayout.setRefreshing(true);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (GlobalUtil.isActivityExist(getActivity())) {
                            PageRemenFragment.this.onRefresh();
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * showErrorArea and showListArea keep the error panel and the list mutually exclusive.
     */
    private void showErrorArea() {
        if (mNetworkErrorArea.getVisibility() != View.VISIBLE)
            mNetworkErrorArea.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
    }

    private void showListArea() {
        mNetworkErrorArea.setVisibility(View.GONE);
        if (mListView.getVisibility() != View.VISIBLE)
            mListView.setVisibility(View.VISIBLE);
    }

    private void initView(View view) {
        mNetworkErrorArea = view.findViewById(R.id.network_error_area);
        mListView = view.findViewById(R.id.gridView);
        // A new list view has no adapter yet, so the next load or visibility change sets one.
        mAdapter = null;
        mSwipeLayout = view.findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
        mReload = view.findViewById(R.id.reload);

        // Start the first load once the UI thread is idle
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {

                if (GlobalUtil.isActivityExist(getActivity())) {
                    mSwipeLayout.setRefreshing(true);
                }


                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (GlobalUtil.isActivityExist(getActivity())) {
                            PageRemenFragment.this.onRefresh();
                        }
                    }
                }, 1100);
                return false;
            }
        });
    }

    /**
     * Holds the last value passed to setUserVisibleHint; the response callback reads it to decide
     * whether to bind the adapter now or leave that to this method.
     */
    boolean isVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            if (mDatas != null && mAdapter == null) {
                mAdapter = new MyAdapter();
                addHeaderAndFooterView();
                mListView.setAdapter(mAdapter);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This stops the request started by onRefresh and the image queue when the fragment is
        // destroyed.
        if (mHttpRequest != null)
            mHttpRequest.stopRequest();
        mQueue.stop();
    }

    public void getItemData() {
    }

    class MyAdapter extends BaseAdapter {
        class OnClickListener implements View.OnClickListener {
            /**
             * Each bound row gets its own listener holding that row's item, so a recycled row
             * opens its current item, not an earlier one.
             */
            ListItemRemen mItem;

            public OnClickListener(ListItemRemen item) {
                mItem = item;
            }

            @Override
            public void onClick(View v) {
                // Users whose isVip is 0 are sent to the VIP page; any other value opens the
                // detail page for mItem.mId.
                if (App.getUserInfo().isVip == 0)
                    GlobalUtil.openVipActivity(PageRemenFragment.this.getActivity());
                else
                    GlobalUtil.openInfoActivity(PageRemenFragment.this.getActivity(), mItem.mId);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row caches its child views in a ViewHolder stored as the tag; a recycled row
            // reuses them without further lookups.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_remenlist_item_common, null, false);
                holder.mContainer = convertView.findViewById(R.id.item_container);
                holder.mItemLogo = convertView.findViewById(R.id.item_icon);
                holder.mTitle = convertView.findViewById(R.id.mtitle);
                holder.mShouru = convertView.findViewById(R.id.shouru);
                holder.mCanyufangshi = convertView.findViewById(R.id.canyufangshi);
                holder.mSubtitle = convertView.findViewById(R.id.subtitle);
                holder.mGuanfangrenzheng = convertView.findViewById(R.id.guanfang);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // With three items, positions 0, 1 and 2 get the top, center and bottom backgrounds;
            // with a single item, position 0 is also the last one but gets the top background
            // because the first check wins.
            if (position == 0) {
                holder.mContainer.setBackgroundResource(R.drawable.card_bg_selector_top);
            } else if (position == mDatas.size() - 1) {
                holder.mContainer.setBackgroundResource(R.drawable.card_bg_selector_bottom);
            } else {
                holder.mContainer.setBackgroundResource(R.drawable.card_bg_selector_center);
            }

            ListItemRemen item = mDatas.get(position);
            if (item == null)
                Log.i("remenlist", "null");
            holder.mTitle.setText(item.mTitle);
            holder.mSubtitle.setText(item.mSubtitle);
            holder.mCanyufangshi.setText(item.mCanyuFangshi);
            holder.mShouru.setText(item.mShouru);
            holder.mContainer.setOnClickListener(new OnClickListener(item));
            if (item.mIsGuanfang) {
                holder.mGuanfangrenzheng.setVisibility(View.VISIBLE);
            } else {
                holder.mGuanfangrenzheng.setVisibility(View.GONE);
            }


            // The default and error images are set on every bind, before any URL, so they show
            // while an icon loads or after it fails.
            holder.mItemLogo.setDefaultImageResId(R.drawable.module_xinyongka_bank_logo_default);
            holder.mItemLogo.setErrorImageResId(R.drawable.module_xinyongka_bank_logo_default);
            if (!TextUtils.isEmpty(item.mIconUrl))
                holder.mItemLogo.setImageUrl(item.mIconUrl, mImageLoader);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply its position in mDatas.
            return position;
        }

        @Override
        public Object getItem(int position) {
            return mDatas == null ? null : mDatas.get(position);
        }

        @Override
        public int getCount() {
            return mDatas == null ? 0 : mDatas.size();
        }
    }

    ImageLoader mImageLoader;
    private RequestQueue mQueue;
    LruImageCache mLruImageCache;

    @Override
    public void onRefresh() {
        // The callbacks update the views and mDatas directly; every failure path clears the
        // spinner, drops the data and shows the error panel.
        mHttpRequest = HttpService.getRemenbangDatas(new HttpApiManager.HttpApiResponseCallback() {
            @Override
            public void onServerError() {
                GlobalUtil.shortToast(PageRemenFragment.this.getActivity(), "网络异常");
                mSwipeLayout.setRefreshing(false);
                mDatas = null;
                showErrorArea();
            }

            @Override
            public void onNetworkError() {
                GlobalUtil.shortToast(PageRemenFragment.this.getActivity(), "网络异常");
                mSwipeLayout.setRefreshing(false);
                mDatas = null;
                showErrorArea();
            }

            @Override
            public void onApiReponse(String json) {
                Log.e("zc", json);
                try {
                    JSONObject result = new JSONObject(json);
                    // A missing status becomes -1, which fails the success test below.
                    int statusCode = result.optInt("status", -1);
                    JSONObject datas = result.optJSONObject("data");
                    JSONArray listArray = datas.optJSONArray("dataList");

                    // Success needs status 0 and a non-empty dataList; a successful reply with an
                    // empty list is handled like an error and shows the error panel.
                    if (statusCode == 0 && datas != null
                            && listArray != null && listArray.length() > 0) {
                        // The existing list is cleared rather than replaced, so a bound adapter
                        // keeps reading the same instance and notifyDataSetChanged shows the new
                        // rows.
                        if (mDatas == null)
                            mDatas = new ArrayList<>();
                        else
                            mDatas.clear();

                        for (int i = 0; i < listArray.length(); i++) {
                            // An element that is not a JSON object throws here and reaches the
                            // catch below, which shows the error panel.
                            JSONObject item = (JSONObject) listArray.get(i);
                            ListItemRemen remenItem = ListItemRemen.fromJson(item);
                            mDatas.add(remenItem);
                        }

                        showListArea();

                        // While the page is hidden, the rows are only stored; setUserVisibleHint
                        // binds them when the page is shown.
                        if (isVisible) {

                            if (mDatas != null && mAdapter == null) {
                                mAdapter = new MyAdapter();
                                addHeaderAndFooterView();
                                mListView.setAdapter(mAdapter);
                            } else if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                        // Stopping the spinner is posted to mHandler, so it runs after this
                        // callback has finished updating the list.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeLayout.setRefreshing(false);
                            }
                        });
                    } else {
                        mSwipeLayout.setRefreshing(false);
                        mDatas = null;
                        showErrorArea();
                    }

                } catch (Exception e) {
                    // A malformed reply or a missing data object ends up here and is shown like a
                    // network failure.
                    e.printStackTrace();
                    mSwipeLayout.setRefreshing(false);
                    mDatas = null;
                    showErrorArea();
                }
            }
        });
    }

    public class ViewHolder {
        View mContainer;
        NetworkImageViewJianbian mItemLogo;
        ImageView mGuanfangrenzheng;
        TextView mTitle;
        TextView mShouru;
        TextView mCanyufangshi;
        TextView mSubtitle;
    }

    /**
     * The only callers invoke this just before setAdapter, while mAdapter is still null; on older
     * Android versions addHeaderView must come before setAdapter, and calling it again would stack
     * duplicate headers and footers.
     */
    private void addHeaderAndFooterView() {
        if (mListView == null)
            return;

        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_remenlist_headerview, null, false);
        mListView.addHeaderView(headerView);

        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_remenlist_footerview, null, false);
        mListView.addFooterView(footerView);
    }

    /**
     * Built during field initialization, so it is bound to the looper of the thread that
     * constructs the fragment; besides the delayed posts, a message with what equal to 1 stops the
     * refresh spinner.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mSwipeLayout.setRefreshing(false);
                    break;
            }
        }
    };
}
