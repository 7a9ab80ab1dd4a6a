/*
 * Loads the picture-and-text tutorial entries for the product id passed in the Intent and adds one
 * inflated item view per entry to a vertical container. BaseActivity runs initSubViews, initEvent
 * and initData in that order, so the views and the id are ready before the first fetch, and the
 * reload button repeats the same fetch. Each reply either replaces the container's contents or
 * shows the error area. Images load through a Volley queue owned by this screen together with the
 * shared bitmap cache, and both the fetch and the queue stop on destroy.
 */
package com.example.cn.youmenluapp;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.LruImageCache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageViewJianbian;
import com.android.volley.toolbox.Volley;
import com.example.cn.youmenluapp.Model.ModelProductTuwen;
import com.example.cn.youmenluapp.app.App;
import com.example.cn.youmenluapp.app.BaseActivity;
import com.example.cn.youmenluapp.util.GlobalUtil;
import com.velbevan.httpmanager.HttpApiManager;
import com.velbevan.httpmanager.HttpService;
import com.velbevan.httpmanager.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Picture tutorial of the "productId" product, with an error area and reload like InfoActivity's.
 */
public class TuwenJiaochengActivity extends BaseActivity {
    LinearLayout mContainer;
    View mNetworkErrorArea;
    /**
     * Stays -1 when the Intent has no "productId" extra, and is then sent to the server as is.
     */
    int mProductId = -1;
    HttpUtils.AsyncTaskHttpGetRequest mRequest;
    /**
     * Each activity instance creates its own queue when its fields are initialised; onDestroy
     * stops it.
     */
    private RequestQueue mQueue = Volley.newRequestQueue(App.getInstance());
    /**
     * Shares LruImageCache's single cache, so a picture already fetched on another screen can be
     * shown without a new request.
     */
    ImageLoader mImageLoader = new ImageLoader(mQueue, LruImageCache.instance());

    @Override
    protected void initSubViews() {
        finshAc(R.id.header_back);
        ((TextView) findViewById(R.id.header_title)).setText("图文教程");
        mContainer = findViewById(R.id.tuwen_container);
        mNetworkErrorArea = findViewById(R.id.network_error_area);
        mProductId = getIntent().getIntExtra("productId", -1);
    }

    @Override
    protected void initData() {
        getTuwenData();
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTuwenData();
            }
        });
    }

    private void getTuwenData() {
        // Each fetch shows the loading dialog, and every callback path closes it, either directly
        // or through showErrorArea.
        showLoadingDialog();
        // A reload overwrites mRequest, so onDestroy stops only the latest request.
        mRequest = HttpService.getTuwenJiaochengDatas(mProductId, new HttpApiManager.HttpApiResponseCallback() {
            @Override
            public void onServerError() {
                GlobalUtil.shortToast(TuwenJiaochengActivity.this, "网络异常");
                showErrorArea();
            }

            @Override
            public void onNetworkError() {
                GlobalUtil.shortToast(TuwenJiaochengActivity.this, "网络异常");
                showErrorArea();
            }

            @Override
            public void onApiReponse(String json) {
                try {
                    JSONObject result = new JSONObject(json);
                    // optJSONObject and optJSONArray return null instead of throwing, so a missing
                    // "data" or "list" goes to the error branch below rather than to the catch.
                    JSONObject data = result.optJSONObject("data");
                    JSONArray list = data == null ? null : data.optJSONArray("list");
                    // Success needs status 0 and a list: {"status":0,"data":{}} shows the error
                    // area, while {"status":0,"data":{"list":[]}} empties the container and shows
                    // nothing.
                    if (result.optInt("status", -1) != 0 || list == null) {
                        showErrorArea();
                        return;
                    }
                    dismissDialog();
                    mNetworkErrorArea.setVisibility(View.GONE);
                    // Emptying first keeps a reload from adding a second copy of the items.
                    mContainer.removeAllViews();
                    for (int i = 0; i < list.length(); i++) {
                        // getJSONObject throws for an element that is not an object; the catch
                        // then shows the error area and leaves the items already added in place.
                        addItem(ModelProductTuwen.fromJson(list.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorArea();
                }
            }
        });
    }

    private void addItem(ModelProductTuwen item) {
        View view = View.inflate(this, R.layout.item_tuwen, null);
        ((TextView) view.findViewById(R.id.tuwen_title)).setText(item.mTitle);
        ((TextView) view.findViewById(R.id.tuwen_content)).setText(item.mContent);
        NetworkImageViewJianbian pic = view.findViewById(R.id.tuwen_pic);
        // The same drawable serves as the placeholder while loading and as the image on failure.
        pic.setDefaultImageResId(R.drawable.module_xinyongka_bank_logo_default);
        pic.setErrorImageResId(R.drawable.module_xinyongka_bank_logo_default);
        // An empty URL hides the picture view completely instead of leaving the default drawable
        // showing.
        if (item.mPicUrl.length() > 0) {
            pic.setImageUrl(item.mPicUrl, mImageLoader);
        } else {
            pic.setVisibility(View.GONE);
        }
        // Items are appended in list order, so the server's order is the order on screen.
        mContainer.addView(view);
    }

    private void showErrorArea() {
        dismissDialog();
        mNetworkErrorArea.setVisibility(View.VISIBLE);
    }

    /**
     * BaseActivity sets this layout before initSubViews runs, so every id looked up there must
     * exist in ac_tuwen.
     */
    @Override
    protected int intView() {
        return R.layout.ac_tuwen;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the latest fetch and then the image queue, which belongs to this screen alone.
        if (mRequest != null)
            mRequest.stopRequest();
        mQueue.stop();
    }
}
