/*
 * Shows the home screen: a RecyclerView whose adapter carries banner, category and hot-section
 * header views above a list of recommended products and a footer. initData builds the adapter and
 * headers once. getHomeHttp fetches the home payload, clears the four shared lists, refills them
 * from the response and redraws the banner, the category row and the list. A refresh starts on a
 * swipe, a second after the reload button is tapped, or when the page becomes visible without
 * data. In that last case an idle handler shows the spinner and refreshes after 1.1 seconds;
 * hasGotData records whether the last fetch succeeded.
 */
package com.example.cn.youmenluapp.fragments;

import android.content.Intent;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.cn.youmenluapp.MoneyAc;
import com.example.cn.youmenluapp.R;
import com.example.cn.youmenluapp.adapter.GlideImageLoader;
import com.example.cn.youmenluapp.adapter.HomeAdapter;
import com.example.cn.youmenluapp.app.App;
import com.example.cn.youmenluapp.base.BaseFragment;
import com.example.cn.youmenluapp.base.BaseResponse;
import com.example.cn.youmenluapp.bean.HomeInfor;
import com.example.cn.youmenluapp.util.GlobalUtil;
import com.example.cn.youmenluapp.util.ImgUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbevan.httpmanager.HttpApiManager;
import com.velbevan.httpmanager.HttpService;
import com.velbevan.httpmanager.HttpUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class PageHomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        OnBannerListener, View.OnClickListener {


    @BindView(R.id.rc_view)
    RecyclerView rcView;
    @BindView(R.id.ic_view)
    LinearLayout icView;
    @BindView(R.id.id_swipe_ly)
    SwipeRefreshLayout idSwipeLy;
    @BindView(R.id.reload)
    TextView reload;
    /**
     * Handle of the latest home request; each refresh overwrites it.
     */
    HttpUtils.AsyncTaskHttpGetRequest mHttpRequest;

    /**
     * The adapter is built on this list, so it is cleared and refilled in place and
     * notifyDataSetChanged redraws it.
     */
    List<HomeInfor.RecommendedProductsBean> recommendedProductsBeansData = new ArrayList<>();
    /**
     * dataBanners and images are filled together in setdataBanner, so a banner position indexes
     * both the same way.
     */
    List<HomeInfor.BannerInforsBean> dataBanners = new ArrayList<>();
    /**
     * Category entries; the click handlers made in setTypeData read this list by index when
     * tapped.
     */
    List<HomeInfor.ProductTypesBean> dataType = new ArrayList<>();
    List<String> images = new ArrayList<>();
    private Banner banner;
    private View typeView;
    private LinearLayout llType;
    HomeAdapter adapter;

    @Override
    public View initView() {
        return View.inflate(context, R.layout.fg_home, null);
    }

    @Override
    public void initEvent() {
        idSwipeLy.setOnRefreshListener(this);
        reload.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The adapter must exist before the header helpers run, because each one adds its view to
        // it; they are added in the order banner, categories, hot.
        adapter = new HomeAdapter(recommendedProductsBeansData);

        initBanner();
        initType();
        initHot();
        rcView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rcView.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Non-VIP users (isVip 0) are sent to the VIP page instead of the product detail.
                if (App.getUserInfo().isVip == 0) {
                    GlobalUtil.openVipActivity(context);
                } else {
                    GlobalUtil.openInfoActivity(context, recommendedProductsBeansData.get(position).getProductId());
                }
            }
        });
        View footView = LayoutInflater.from(context).inflate(R.layout.foot_view, null);
        adapter.addFooterView(footView);
        rcView.setAdapter(adapter);
        // The list stays hidden until a successful response makes it visible.
        rcView.setVisibility(View.INVISIBLE);
    }

    private void initHot() {
        // Static header with no bound data.
        View hotView = LayoutInflater.from(context).inflate(R.layout.hd_hot, null);

        adapter.addHeaderView(hotView);


    }

    private void initType() {
        typeView = View.inflate(context, R.layout.hd_type, null);
        adapter.addHeaderView(typeView);
    }

    private void initBanner() {
        View banview = LayoutInflater.from(context).inflate(R.layout.hd_banner, null);
        banner = banview.findViewById(R.id.banner);
        banner.setOnBannerListener(this);
        banner.setImageLoader(new GlideImageLoader());
        // The banner starts on the empty images list; setdataBanner fills that list and restarts
        // the banner after a fetch.
        banner.setImages(images);
        banner.start();
        adapter.addHeaderView(banview);
    }


    @Override
    public void setInitialSavedState(Fragment.SavedState state) {
        super.setInitialSavedState(state);
    }

    @Override
    public void OnBannerClick(int position) {
        // position indexes dataBanners, which was filled in the same order as images.
        HomeInfor.BannerInforsBean bannerInfor = dataBanners.get(position);
        // loadingWay picks the target: 0 opens a web page, 1 opens a product detail gated by VIP,
        // 2 opens a category list, 3 opens the coin page, and any other value shows an error
        // toast.
        switch (bannerInfor.getLoadingWay()) {
            case 0:
                GlobalUtil.openPageWebview(context, bannerInfor.getUrl(), bannerInfor.getUrlTitle());
                break;

            case 1:
                if (App.getUserInfo().isVip == 0) {
                    GlobalUtil.openVipActivity(context);
                } else {
                    GlobalUtil.openInfoActivity(context, bannerInfor.getProductid());
                }
                break;
            case 2:
                GlobalUtil.openListActivity(getActivity(),
                        bannerInfor.getProductTypeId(), null);

                break;
            case 3:
                //金币页面
                context.startActivity(new Intent(getActivity(), MoneyAc.class));
                break;
            default:
                App.toast("跳转有误，请联系管理员！！");
                break;
        }


    }


    /**
     * true shows the list and hides the error panel; false does the reverse.
     */
    private void showNetwork(Boolean showList) {
        if (showList) {
            rcView.setVisibility(View.VISIBLE);
            icView.setVisibility(View.GONE);
        } else {
            rcView.setVisibility(View.GONE);
            icView.setVisibility(View.VISIBLE);
        }
    }

    private void getHomeHttp() {
        // Both failure callbacks reset to the same empty error state and clear hasGotData, so the
        // next time the page becomes visible a load is attempted again.
        mHttpRequest = HttpService.getHome(new HttpApiManager.HttpApiResponseCallback() {
            @Override
            public void onServerError() {
                GlobalUtil.shortToast(context, "网络异常");
                idSwipeLy.setRefreshing(false);
                recommendedProductsBeansData.clear();
                dataBanners.clear();
                images.clear();
                dataType.clear();
                adapter.notifyDataSetChanged();
                showNetwork(false);
                hasGotData = false;
            }

            @Override
            public void onNetworkError() {
                GlobalUtil.shortToast(context, "网络异常");
                idSwipeLy.setRefreshing(false);
                recommendedProductsBeansData.clear();
                dataBanners.clear();
                images.clear();
                dataType.clear();
                adapter.notifyDataSetChanged();
                showNetwork(false);
                hasGotData = false;
            }

            @Override
            public void onApiReponse(String json) {
                // The lists are cleared before parsing, so a refresh replaces the previous data
                // rather than appending to it.
                showNetwork(true);
                recommendedProductsBeansData.clear();
                dataBanners.clear();
                images.clear();
                dataType.clear();
                Log.e("getHome", json);

                // The spinner stops whether or not the result is successful.
                idSwipeLy.setRefreshing(false);

                // Gson parses the raw JSON into the generic wrapper; the TypeToken keeps the
                // HomeInfor type argument.
                BaseResponse<HomeInfor> baseResponse = new Gson().
                        fromJson(json, new TypeToken<BaseResponse<HomeInfor>>() {
                        }.getType());

                // On a failed result the server message is shown and the list, banner and types
                // show empty; the list view stays visible because showNetwork(true) already ran.
                if (baseResponse.isSuccessful()) {
                    rcView.setVisibility(View.VISIBLE);
                    // Marks the data as loaded, so later visibility changes skip the automatic
                    // load.
                    hasGotData = true;
                    // Banners and categories are rebuilt into the freshly cleared lists before the
                    // product list is refilled.
                    setdataBanner(baseResponse);
                    setTypeData(baseResponse);
                    List<HomeInfor.RecommendedProductsBean> recommendedProducts
                            = baseResponse.data.getRecommendedProducts();
                    // A missing product array leaves the list empty instead of failing.
                    if (recommendedProducts != null) {
                        recommendedProductsBeansData.addAll(recommendedProducts);
                    }
                    adapter.notifyDataSetChanged();

                } else {
                    hasGotData = false;
                    adapter.notifyDataSetChanged();
                    // The banner is handed the cleared images list and the category row is
                    // emptied, so the headers match the emptied data.
                    banner.setImages(images);
                    banner.start();
                    ((LinearLayout) typeView.findViewById(R.id.ll_type)).removeAllViews();
                    App.toast(baseResponse.msg);
                }

            }
        });
    }

    private void setTypeData(BaseResponse<HomeInfor> baseResponse) {
        //分类
        if (baseResponse.data.getProductTypes() != null)
            dataType.addAll(baseResponse.data.getProductTypes());
        llType = typeView.findViewById(R.id.ll_type);
        // Old items are removed first, so repeated refreshes don't stack category views.
        llType.removeAllViews();
        if (dataType != null && dataType.size() != 0) {
            for (int i = 0; i < dataType.size(); i++) {
                View typeItemView = LayoutInflater.from(context).inflate(R.layout.hd_type_item, null);
                ImageView imageView = typeItemView.findViewById(R.id.im_pic);
                TextView tvName = typeItemView.findViewById(R.id.tv_name);
                tvName.setText(dataType.get(i).getTypeName());
                ImgUtil.showImgView(context, dataType.get(i).getTypePicUrl(), imageView);
                LinearLayout ll = typeItemView.findViewById(R.id.ll_type_item);
                // Copies i into an effectively final local so the anonymous listener can capture
                // it.
                int finalI = i;
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GlobalUtil.openListActivity(getActivity(),
                                dataType.get(finalI).getId(), dataType.get(finalI).getTypeName());
                    }
                });
                // Each item's inner layout gets wrap_content sizes with weight 1.
                LinearLayout.LayoutParams paramsWeight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsWeight.weight = 1.0f;
                ll.setLayoutParams(paramsWeight);

                llType.addView(typeItemView);
            }
        }
    }

    private void setdataBanner(BaseResponse<HomeInfor> baseResponse) {
        HomeInfor homeInfor = baseResponse.data;
        // Banner entries are appended to images and dataBanners in the same index order; a null or
        // empty list leaves both empty.
        if (homeInfor.getBannerInfors() != null && homeInfor.getBannerInfors().size() != 0) {
            //轮播图
            for (int i = 0; i < homeInfor.getBannerInfors().size(); i++) {
                images.add(homeInfor.getBannerInfors().get(i).getBannerPic());
                dataBanners.add(homeInfor.getBannerInfors().get(i));
            }

        }
        // The banner is given the images list and restarted even when that list is empty.
        banner.setImages(images);
        banner.start();
    }

    @Override
    public void onRefresh() {
        getHomeHttp();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reload:
                // The swipe layout and its spinner show at once; the fetch runs a second later,
                // and only if the host activity still exists.
                idSwipeLy.setVisibility(View.VISIBLE);
                idSwipeLy.setRefreshing(true);
                idSwipeLy.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (GlobalUtil.isActivityExist(getActivity())) {
                            onRefresh();
                        }
                    }
                }, 1000);
                break;

        }
    }

    /**
     * True after a successful response, false after any failure or unsuccessful result; it gates
     * the automatic load in setUserVisibleHint.
     */
    boolean hasGotData = false;
    boolean isVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // Loads only when the page turns visible and holds no data, so switching back to a filled
        // page does not fetch again.
        if (isVisibleToUser) {
            if (!hasGotData) {
                // Defers the work until the main thread's message queue is idle.
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        if (GlobalUtil.isActivityExist(getActivity())) {
                            idSwipeLy.setRefreshing(true);
                        }

                        idSwipeLy.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (GlobalUtil.isActivityExist(getActivity())) {
                                    onRefresh();
                                }
                            }
                        }, 1100);

                        // Returning false removes the idle handler after one run, so each
                        // visibility change schedules one refresh.
                        return false;
                    }
                });
            }
        }
    }
}
