/*
 * Shows the current user's application history in a pull-to-refresh list with a footer, and
 * switches to an error view when the request fails. Opening the screen, pulling down and tapping
 * reload all lead to onRefresh, which sends one request. Its callback clears the shared data list,
 * refills it from the parsed response and notifies the adapter. The list object belongs to the
 * activity and is handed to the adapter once, so every update changes it in place rather than
 * replacing it. The pending request handle is kept so that onDestroy can stop it.
 */
package com.example.cn.youmenluapp;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.cn.youmenluapp.adapter.HistoryAdapter;
import com.example.cn.youmenluapp.app.App;
import com.example.cn.youmenluapp.app.BaseActivity;
import com.example.cn.youmenluapp.base.BaseResponse;
import com.example.cn.youmenluapp.bean.ApplyHistoyBean;
import com.example.cn.youmenluapp.util.GlobalUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbevan.httpmanager.HttpApiManager;
import com.velbevan.httpmanager.HttpService;
import com.velbevan.httpmanager.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryAc extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    @BindView(R.id.header_back)
    ImageView headerBack;
    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.header_right)
    TextView headerRight;
    @BindView(R.id.rv_view)
    RecyclerView rvView;
    @BindView(R.id.id_swipe_ly)
    SwipeRefreshLayout idSwipeLy;
    @BindView(R.id.network_error)
    ImageView networkError;
    @BindView(R.id.text_tip)
    TextView textTip;
    @BindView(R.id.reload)
    TextView reload;
    @BindView(R.id.network_error_area)
    RelativeLayout networkErrorArea;
    @BindView(R.id.ic_view)
    View icView;
    String tag = HistoryAc.class.getName();
    HistoryAdapter historyAdapter;
    /**
     * Shared with historyAdapter by reference; replacing this list instead of clearing and
     * refilling it would leave the adapter showing the old one.
     */
    List<ApplyHistoyBean.ApplyCentresBean> data = new ArrayList<>();
    /**
     * Holds only the most recent request, which is the one onDestroy stops.
     */
    HttpUtils.AsyncTaskHttpGetRequest mHttpRequest;
    /**
     * Footer inflated in initData; it is made visible only after a response brings records.
     */
    View view;

    @Override
    protected void initSubViews() {
        finshAc(R.id.header_back);
        rvView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Turns off nested scrolling, so the RecyclerView does not pass its scroll deltas to a
        // nested-scrolling parent.
        rvView.setNestedScrollingEnabled(false);
        headerTitle.setText("历史申请记录");

    }

    @Override
    protected void initData() {
        historyAdapter = new HistoryAdapter(data);
        //拿到footerview
        view = View.inflate(this, R.layout.history_foot, null);
        //添加到底部
        historyAdapter.addFooterView(view);
        rvView.setAdapter(historyAdapter);
        // The spinner is turned on by hand because setRefreshing(true) does not call the listener.
        // After 1000 ms onRefresh is called directly, and the existence check skips the call if
        // the activity is gone by then.
        idSwipeLy.setRefreshing(true);
        idSwipeLy.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (GlobalUtil.isActivityExist(HistoryAc.this)) {
                    onRefresh();
                }
            }
        }, 1000L);
    }

    @Override
    protected void initEvent() {
        idSwipeLy.setOnRefreshListener(this);
        reload.setOnClickListener(this);

    }

    @Override
    protected int intView() {
        return R.layout.ac_history;
    }

    /*
    获取申请记录
    * */
    private void setHttpData() {
        // The user id from App selects whose applications are fetched, and the returned handle
        // replaces any earlier one.
        mHttpRequest = HttpService.getApplys(App.getUserInfo().id, new HttpApiManager.HttpApiResponseCallback() {
            @Override
            public void onServerError() {
                // Both failure paths empty the list, stop the spinner and swap the list for the
                // error view, so no stale rows stay behind it.
                data.clear();
                idSwipeLy.setRefreshing(false);
                toast("网络异常");
                showNetwork(false);
                historyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNetworkError() {
                data.clear();
                idSwipeLy.setRefreshing(false);
                showNetwork(false);
                toast("网络异常");
                historyAdapter.notifyDataSetChanged();

            }

            @Override
            public void onApiReponse(String json) {
                // The list is shown, emptied and the adapter told before parsing, so a failed or
                // empty response leaves an empty list rather than stale rows.
                showNetwork(true);
                data.clear();
                historyAdapter.notifyDataSetChanged();
                idSwipeLy.setRefreshing(false);
                Log.e(tag, json);
                BaseResponse<ApplyHistoyBean> baseResponse = new Gson().fromJson(json, new TypeToken<BaseResponse<ApplyHistoyBean>>() {
                }.getType());
                // A failed status shows the server's msg. A successful one with no data, or with a
                // null list, shows the no-records toast and leaves the list empty.
                if (baseResponse.isSuccessful()) {
                    if (baseResponse.data != null && baseResponse.data.getApplyCentres() != null) {
                        data.addAll(baseResponse.data.getApplyCentres());
                        view.setVisibility(View.VISIBLE);
                        historyAdapter.notifyDataSetChanged();
                    } else {
                        toast("没有申请记录哦");
                    }
                } else {
                    toast(baseResponse.msg);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHttpRequest != null)
            mHttpRequest.stopRequest();
    }

    @Override
    public void onRefresh() {
        setHttpData();
    }

    /**
     * true shows the list and hides the error include; false does the reverse.
     */
    private void showNetwork(Boolean showList) {
        if (showList) {
            rvView.setVisibility(View.VISIBLE);
            icView.setVisibility(View.GONE);
        } else {
            rvView.setVisibility(View.GONE);
            icView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reload:
                // Reload repeats the delayed start from initData: the spinner turns on, then
                // onRefresh runs after 1000 ms if the activity still exists.
                idSwipeLy.setRefreshing(true);
                idSwipeLy.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (GlobalUtil.isActivityExist(HistoryAc.this)) {
                            onRefresh();
                        }
                    }
                }, 1000L);
                break;

        }
    }
}
