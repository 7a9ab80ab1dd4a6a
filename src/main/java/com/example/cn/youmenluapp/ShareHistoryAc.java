/*
 * Shows the current user's past shares in a pull-to-refresh list. Every load, whether from a pull,
 * the initial delay or the reload button, goes through onRefresh to setHttpData. That method
 * rebuilds the data list the adapter was built on and notifies the adapter. A network or server
 * error empties the list and swaps it for the error area icView, and a successful reply shows the
 * list again.
 */
package com.example.cn.youmenluapp;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.cn.youmenluapp.adapter.ShareHistoryAdapter;
import com.example.cn.youmenluapp.app.App;
import com.example.cn.youmenluapp.app.BaseActivity;
import com.example.cn.youmenluapp.base.BaseResponse;
import com.example.cn.youmenluapp.bean.ShareHistoyBean;
import com.example.cn.youmenluapp.util.GlobalUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbevan.httpmanager.HttpApiManager;
import com.velbevan.httpmanager.HttpService;
import com.velbevan.httpmanager.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareHistoryAc extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    @BindView(R.id.text_tip)
    TextView textTip;
    @BindView(R.id.reload)
    TextView reload;
    @BindView(R.id.network_error_area)
    RelativeLayout networkErrorArea;
    @BindView(R.id.ic_view)
    View icView;
    @BindView(R.id.network_error)
    ImageView networkError;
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
    HttpUtils.AsyncTaskHttpGetRequest mHttpRequest;
    String tag = ShareHistoryAc.class.getName();
    ShareHistoryAdapter historyAdapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    List<ShareHistoyBean.ShareCentresBean> data = new ArrayList<>();
    View view;

    @Override
    protected int intView() {
        return R.layout.ac_history;
    }

    @Override
    protected void initSubViews() {
        finshAc(R.id.header_back);
        rvView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvView.setNestedScrollingEnabled(false);
        headerTitle.setText("历史分享记录");

    }

    @Override
    protected void initData() {
        historyAdapter = new ShareHistoryAdapter(data);
        // The footer is added once here; setHttpData sets it visible only after a reply with data.
        view = View.inflate(this, R.layout.history_foot, null);
        historyAdapter.addFooterView(view);
        rvView.setAdapter(historyAdapter);
        // The spinner shows at once, but the first load starts after 1000 ms and only if
        // GlobalUtil.isActivityExist reports this activity. A screen closed within that second
        // therefore sends no request.
        idSwipeLy.setRefreshing(true);
        idSwipeLy.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (GlobalUtil.isActivityExist(ShareHistoryAc.this))
                    onRefresh();
            }
        }, 1000);
    }

    @Override
    protected void initEvent() {
        idSwipeLy.setOnRefreshListener(this);
        reload.setOnClickListener(this);
    }

    private void setHttpData() {
        mHttpRequest = HttpService.getShare(App.getUserInfo().id, new HttpApiManager.HttpApiResponseCallback() {
            @Override
            public void onServerError() {
                // Both error paths clear the list, stop the spinner and show the error area in
                // place of the list.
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
            public void onApiReponse(String response) {
                // The list is cleared before the reply is parsed, so a failed or empty reply
                // leaves nothing from the previous load on screen.
                showNetwork(true);
                data.clear();
                historyAdapter.notifyDataSetChanged();
                idSwipeLy.setRefreshing(false);
                Log.e(tag, response);
                BaseResponse<ShareHistoyBean> baseResponse = new Gson().fromJson(response,
                        new TypeToken<BaseResponse<ShareHistoyBean>>() {
                        }.getType());
                if (baseResponse.isSuccessful()) {
                    // A successful response with no data or a null list only shows a toast. The
                    // list was already cleared and the adapter told, so it ends up empty.
                    if (baseResponse.data != null && baseResponse.data.getShareCentres() != null) {
                        data.addAll(baseResponse.data.getShareCentres());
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
    protected void onDestroy() {
        super.onDestroy();
        // Stops the last request started by setHttpData, if there is one.
        if (mHttpRequest != null)
            mHttpRequest.stopRequest();
    }

    @Override
    public void onRefresh() {
        setHttpData();
    }

    /**
     * true shows the list and hides icView; false does the reverse.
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
                // Reload repeats the initial load sequence: the spinner turns on, then onRefresh
                // runs after 1000 ms if the activity still exists.
                idSwipeLy.setRefreshing(true);
                idSwipeLy.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (GlobalUtil.isActivityExist(ShareHistoryAc.this))
                            onRefresh();
                    }
                }, 1000);
                break;
        }
    }
}
