/*
 * Shows the details of one product whose id arrives as the productId intent extra: title,
 * subtitle, logo, label tags and titled HTML sections. initSubViews reads the id and hides both
 * the content and error areas. initData then calls getProductInfo, which sends the request. On a
 * status 0 response with a data object, it parses the data into mXiangqing and fills the views
 * through inflateContentView. Any failure shows the error area, whose reload button runs the same
 * request again, and onDestroy stops the request and the Volley image queue.
 */
package com.example.cn.youmenluapp;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.LruImageCache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageViewJianbian;
import com.android.volley.toolbox.Volley;
import com.example.cn.youmenluapp.Model.ModelProductTitleContent;
import com.example.cn.youmenluapp.Model.ModelProductXiangqing;
import com.example.cn.youmenluapp.app.App;
import com.example.cn.youmenluapp.app.BaseActivity;
import com.example.cn.youmenluapp.util.GlobalUtil;
import com.velbevan.httpmanager.HttpApiManager;
import com.velbevan.httpmanager.HttpService;
import com.velbevan.httpmanager.HttpUtils;

import org.json.JSONObject;

public class InfoActivity extends BaseActivity {

    View mHeaderBack;
    TextView mHeaderTitle;

    TextView mTitle;
    TextView mSubTitle;

    NetworkImageViewJianbian mLogo;
    LinearLayout mTagContainer;
    LinearLayout mContentContainer;

    View mTuwenBtn;

    View mReload;
    View mNetworkErrorArea;
    View mContentArea;
    /**
     * The Volley queue, LRU image cache and ImageLoader are built when the activity object is
     * created, using the application context; the loader serves only the logo.
     */
    private RequestQueue mQueue = Volley.newRequestQueue(App.getInstance());
    LruImageCache mLruImageCache = LruImageCache.instance();
    ImageLoader mImageLoader = new ImageLoader(mQueue, mLruImageCache);
    /**
     * -1 means no product id was given; getProductInfo then sends nothing, and both areas stay
     * hidden.
     */
    int mProductId = -1;
    HttpUtils.AsyncTaskHttpGetRequest mRequest;
    /**
     * Set by a successful response before inflateContentView reads it.
     */
    ModelProductXiangqing mXiangqing;

    @Override
    protected void initSubViews() {
        HandleIntent();

        mHeaderBack = findViewById(R.id.header_back);
        mHeaderTitle = findViewById(R.id.header_title);
        mTitle = findViewById(R.id.xiangqing_title);
        mSubTitle = findViewById(R.id.xiangqing_subtitle);
        mLogo = findViewById(R.id.xiangqing_logo);
        mTagContainer = findViewById(R.id.xiangqing_tag_container);
        mContentContainer = findViewById(R.id.xiangqing_content_container);
        mTuwenBtn = findViewById(R.id.xiangqing_btn_tuwen);
        mReload = findViewById(R.id.xiangqing_reload);
        mNetworkErrorArea = findViewById(R.id.xiangqing_network_error_area);
        mContentArea = findViewById(R.id.xiangqing_content_area);
        // Both areas start hidden, so nothing shows until the response decides which one to
        // reveal.
        mNetworkErrorArea.setVisibility(View.GONE);
        mContentArea.setVisibility(View.GONE);
    }

    void HandleIntent() {
        Intent i = getIntent();
        if (i != null) {
            // An intent without the extra keeps the -1 sentinel.
            mProductId = i.getIntExtra("productId", -1);
        }
    }

    @Override
    protected void initData() {
        getProductInfo();
    }

    @Override
    protected void initEvent() {
        mTuwenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalUtil.openTuwenJiaochengActivity(InfoActivity.this, mProductId);
            }
        });
        mHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoActivity.this.finish();
            }
        });

        mReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getProductInfo();
            }
        });
    }

    private void getProductInfo() {
        if (mProductId != -1) {
            showLoadingDialog();
            // The request is keyed by the user's phone from App and the product id. A loading
            // dialog covers the screen until one of the callbacks dismisses it.
            mRequest = HttpService.getProductInfo(App.getUserInfo().phone, mProductId,
                    new HttpApiManager.HttpApiResponseCallback() {
                        @Override
                        public void onServerError() {
                            GlobalUtil.shortToast(InfoActivity.this, "网络异常");
                            dismissDialog();
                            showErrorArea();
                        }

                        @Override
                        public void onNetworkError() {
                            GlobalUtil.shortToast(InfoActivity.this, "网络异常");
                            dismissDialog();
                            showErrorArea();
                        }

                        @Override
                        public void onApiReponse(String json) {
                            dismissDialog();
                            try {
                                JSONObject result = new JSONObject(json);
                                // A missing status reads as -1, and a missing or non-object data
                                // reads as null, so only status 0 with a data object counts as
                                // success. Any exception while parsing or filling the views also
                                // leads to the error area.
                                int statusCode = result.optInt("status", -1);
                                JSONObject datas = result.optJSONObject("data");
                                if (statusCode == 0 && datas != null) {
                                    mXiangqing = ModelProductXiangqing.fromJson(datas);
                                    inflateContentView();
                                } else
                                    showErrorArea();
                            } catch (Exception e) {
                                e.printStackTrace();
                                showErrorArea();
                            }
                        }
                    });
        }
    }

    private void showErrorArea() {
        mNetworkErrorArea.setVisibility(View.VISIBLE);
        mContentArea.setVisibility(View.GONE);
        // The tutorial button is hidden along with the content, so it cannot be opened for a
        // product that failed to load.
        mTuwenBtn.setVisibility(View.GONE);
    }

    private void inflateContentView() {
        mTuwenBtn.setVisibility(View.VISIBLE);
        mNetworkErrorArea.setVisibility(View.GONE);
        mContentArea.setVisibility(View.VISIBLE);
        mHeaderTitle.setText(mXiangqing.mTitle);
        mTitle.setText(mXiangqing.mTitle);
        mSubTitle.setText(mXiangqing.mSubTitle);

        // The default and error images are set first so the logo has a fallback; when mLogoUrl is
        // empty, no URL is given to the view.
        mLogo.setDefaultImageResId(R.drawable.module_xinyongka_bank_logo_default);
        mLogo.setErrorImageResId(R.drawable.module_xinyongka_bank_logo_default);
        if (!TextUtils.isEmpty(mXiangqing.mLogoUrl)) {
            mLogo.setImageUrl(mXiangqing.mLogoUrl, mImageLoader);
        }

        // Tags appear only when the label contains an ampersand: "A&B" yields two tags, A and B,
        // while a plain "A" hides the whole tag row.
        if (!TextUtils.isEmpty(mXiangqing.mLabel) && mXiangqing.mLabel.contains("&")) {
            String[] labels = mXiangqing.mLabel.split("&");
            for (String label : labels) {
                View tag = View.inflate(this, R.layout.activity_info_inner_tag_item, null);
                ((TextView) tag.findViewById(R.id.tag_tip_text)).setText(label);
                mTagContainer.addView(tag, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
        } else
            mTagContainer.setVisibility(View.GONE);

        // A null or empty product list hides the section container; otherwise each item adds one
        // title-and-content block, in list order.
        if (mXiangqing.mProducts == null || mXiangqing.mProducts.size() == 0)
            mContentContainer.setVisibility(View.GONE);
        else {
            for (int i = 0; i < mXiangqing.mProducts.size(); i++) {
                ModelProductTitleContent item = mXiangqing.mProducts.get(i);
                View tag = View.inflate(this, R.layout.activity_info_inner_titlecontent, null);
                TextView title = tag.findViewById(R.id.xiangqing_inner_title);
                TextView content = tag.findViewById(R.id.xiangqing_inner_content);
                // The content is parsed as HTML and made scrollable inside its own TextView.
                content.setMovementMethod(ScrollingMovementMethod.getInstance());
                content.setText(Html.fromHtml(item.mContent));
                title.setText(item.mTitle);
                mContentContainer.addView(tag, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    protected int intView() {
        return R.layout.activity_info;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the detail request, if one was sent, and the image queue.
        if (mRequest != null)
            mRequest.stopRequest();
        mQueue.stop();
    }

}
