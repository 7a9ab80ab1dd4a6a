/*
 * Shows a category list fetched by id, with a pull-to-refresh layout, a top banner image and an
 * error area that takes the list's place on failure. The launching intent supplies the id and a
 * first title. When the main looper first goes idle the spinner appears and onRefresh runs 1.1 s
 * later; the reload button and the swipe gesture run the same onRefresh. Its callback fills the
 * shared mDatas list, creates the adapter on the first success and only notifies it after that,
 * and on any failure nulls mDatas and shows the error area. Rows and the banner load images
 * through one Volley queue and LRU cache, and onDestroy stops that queue.
 */
package com.example.cn.youmenluapp;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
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
import com.example.cn.youmenluapp.Model.ModelFenleiListItem;
import com.example.cn.youmenluapp.app.App;
import com.example.cn.youmenluapp.app.BaseActivity;
import com.example.cn.youmenluapp.util.GlobalUtil;
import com.velbevan.httpmanager.HttpApiManager;
import com.velbevan.httpmanager.HttpService;
import com.velbevan.httpmanager.HttpUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own refresh listener; initEvent registers it on the swipe layout, so a pull
 * gesture calls onRefresh directly.
 */
public class ListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
	SwipeRefreshLayout mSwipeLayout;
	ListView mListView;
	MyAdapter mAdapter;
	SwipeRefreshLayout.OnRefreshListener mfreshListener;
	
	HttpUtils.AsyncTaskHttpGetRequest mHttpRequest;
	/**
	 * Null before the first success and after any failure. The adapter reads this field on every
	 * call, so replacing or nulling it takes effect at the next notify or layout pass.
	 */
	ArrayList<ModelFenleiListItem> mDatas;
	
	View mNetworkErrorArea;
	View mHeaderBack;
	TextView mHeaderTitle;
	NetworkImageViewJianbian mBanner;
	View mReload;
	/**
	 * Stays -1 when the intent has no "id" extra, and is passed to getListDatas unchanged.
	 */
	int mListId = -1;
	/**
	 * Set only when a successful response carries picInfo; otherwise the value from an earlier
	 * success is kept.
	 */
	String mListTopBgLogoUrl;
	String mListTopTypeName;
	String mTitle;
	
	/**
	 * 图片缓存
	 */
	private RequestQueue mQueue = Volley.newRequestQueue(App.getInstance());
	/**
	 * Obtained through instance() rather than constructed, and shared with the banner and every
	 * row's image view through mImageLoader.
	 */
	LruImageCache mLruImageCache = LruImageCache.instance();
	ImageLoader mImageLoader = new ImageLoader(mQueue, mLruImageCache);
	/**
	 * 主要处理刷新消息
	 */
	private Handler mHandler = new Handler() {    
	    // A message with what 1 ends the spinner, and other codes are ignored. The same handler
	    // posts the delayed refresh runnables, so they run on the thread that created the
	    // activity.
	    @Override    
	    public void handleMessage(Message msg) {        
	        switch (msg.what) {
				case 1:
					mSwipeLayout.setRefreshing(false);
					break;
			}
	    }    
	};
	
	@Override
	protected void initSubViews() {
		mNetworkErrorArea = findViewById(R.id.network_error_area);
		mListView = findViewById(R.id.gridView); 
		mHeaderBack = findViewById(R.id.header_back);
		mHeaderTitle = findViewById(R.id.header_title);
		mSwipeLayout = findViewById(R.id.id_swipe_ly);
		mReload = findViewById(R.id.reload);
		mBanner = findViewById(R.id.list_banner_image);
	}
	
	@Override
	protected void initData() {
		Intent i = getIntent();
		if(i != null){
			// Defaults to -1 when the extra is absent, matching the field's initial value.
			mListId = i.getIntExtra("id", -1);
			mTitle = i.getStringExtra("title");
		}
		// The intent title is shown at once; a non-empty typeName from a later successful response
		// replaces it.
		if(!TextUtils.isEmpty(mTitle)){
			mHeaderTitle.setText(mTitle);
		}
		
		// Returning false removes this idle handler after its first run, so the automatic first
		// load happens only once per activity.
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {

			@Override
			public boolean queueIdle() {
				if(GlobalUtil.isActivityExist(ListActivity.this)){
					mSwipeLayout.setRefreshing(true);
				}
				// The 1100 ms delay keeps the spinner on screen before the request starts. The
				// runnable is posted even if the check above failed, and it repeats the check
				// itself.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(GlobalUtil.isActivityExist(ListActivity.this)){
							 onRefresh();
						}
					}
				}, 1100L);
				return false;
			}
		});
	}

	@Override
	protected void initEvent() {
		mHeaderBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Reload shows the spinner at once and requests after 1000 ms. It does not hide the error
		// area; only showListArea, on success, swaps the list back in.
		mReload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSwipeLayout.setRefreshing(true);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(GlobalUtil.isActivityExist(ListActivity.this)){
							 onRefresh();
						}
					}
				}, 1000L);
			}
		});
		mSwipeLayout.setOnRefreshListener(this);
	}

	@Override
	protected int intView() {
		return R.layout.ac_list;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the request last started by onRefresh, if any, and the image queue.
		if(mHttpRequest != null){
			mHttpRequest.stopRequest();
		}
		mQueue.stop();
	}

	@Override
	public void onRefresh() {
		// Each call replaces mHttpRequest, so onDestroy can stop only the most recent request.
		mHttpRequest = HttpService.getListDatas(mListId,
				new HttpApiManager.HttpApiResponseCallback() {

					@Override
					public void onServerError() {
						GlobalUtil.shortToast(ListActivity.this, "网络异常");
						mSwipeLayout.setRefreshing(false);
						mDatas = null;
						showErrorArea();
					}

					@Override
					public void onNetworkError() {
						GlobalUtil.shortToast(ListActivity.this, "网络异常");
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
							JSONArray listArray = datas.optJSONArray("list");
							JSONObject picInfoObject = datas.optJSONObject("picInfo");

							// 成功
							if (statusCode == 0 && datas != null
									&& listArray != null && listArray.length() > 0) {
								// Without picInfo, the banner URL and type name from a previous
								// success stay in use.
								if (picInfoObject != null) {
									mListTopBgLogoUrl = picInfoObject.optString("typeBgPicUrl", "");
									mListTopTypeName = picInfoObject.optString("typeName", "");
								}
								if(!TextUtils.isEmpty(mListTopTypeName)){
									mHeaderTitle.setText(mListTopTypeName);
								}								
								
								// Clearing, rather than allocating, keeps the same list instance
								// the adapter already reads from.
								if (mDatas == null) {
									mDatas = new ArrayList<>();
								} else {
									mDatas.clear();
								}
								for (int i = 0; i < listArray.length(); i++) {
									// An entry that is not a JSON object throws here, and the
									// catch below treats the whole response as a failure.
									JSONObject item = (JSONObject) listArray.get(i);
									ModelFenleiListItem listItem = ModelFenleiListItem.fromJson(item);
									mDatas.add(listItem);									
								}
								
								showListArea();
								
								// The header and footer are added only together with the first
								// adapter, before setAdapter; later successes only notify.
								if (mDatas != null && mAdapter == null) {
									mAdapter = new MyAdapter();
									addHeaderAndFooterView();
									mListView.setAdapter(mAdapter);
								} else if (mAdapter != null) {
									mAdapter.notifyDataSetChanged();
								}

								if(mBanner != null){
									mBanner.setDefaultImageResId(R.drawable.module_xinyongka_bank_logo_default);
									mBanner.setErrorImageResId(R.drawable.module_xinyongka_bank_logo_default);
									if(!TextUtils.isEmpty(mListTopBgLogoUrl)){
										mBanner.setImageUrl(mListTopBgLogoUrl, mImageLoader);
									}
								}
								
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										//确保下拉刷新控件能弹回
										mSwipeLayout.setRefreshing(false);
									}
								});
							} else {
								mSwipeLayout.setRefreshing(false);
								mDatas = null;
								showErrorArea();
							}
						} catch (Exception e) {
							// Any parse error, including one thrown by fromJson, ends the same way
							// as a failed status: spinner off, data cleared, error area shown.
							e.printStackTrace();
							mSwipeLayout.setRefreshing(false);
							mDatas = null;
							showErrorArea();
						}
					}
				});
	}
	
	/**
	 * Adds one more header and footer on every call, so it must run only once; onRefresh calls it
	 * only when it creates the adapter.
	 */
	private void addHeaderAndFooterView(){
		if(mListView != null){
			View headerView = LayoutInflater.from(this).inflate(R.layout.ac_list_headerview, null, false);
			mListView.addHeaderView(headerView);
			
			View footerView = LayoutInflater.from(this).inflate(R.layout.fragment_remenlist_footerview, null, false);
			mListView.addFooterView(footerView);
		}		
	}
	
	private void showErrorArea(){
		mNetworkErrorArea.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
	}
	
	private void showListArea(){
		mNetworkErrorArea.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Positions here index mDatas directly, while the ListView places the header view ahead of
	 * them.
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mDatas == null ? 0 : mDatas.size();
		}
		
		@Override
		public Object getItem(int position) {
			return mDatas == null ? null : mDatas.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ListActivity.this).inflate(R.layout.hot_item_common, null, false);
				holder.mContainer = convertView.findViewById(R.id.item_container);
				holder.mItemLogo = convertView.findViewById(R.id.item_icon);
				holder.mTitle = convertView.findViewById(R.id.mtitle);
				holder.mShouru = convertView.findViewById(R.id.shouru);
				holder.mCanyufangshi = convertView.findViewById(R.id.canyufangshi);
				holder.mSubtitle = convertView.findViewById(R.id.subtitle);
				holder.mGuanfangrenzheng = convertView.findViewById(R.id.guanfang);

				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Picks the card background: the first row gets the top shape, the last row the bottom
			// shape, and any other row the center shape. With a single item, position 0 is both
			// first and last and gets the top shape.
			if(position == 0){
				holder.mContainer.setBackgroundResource(R.drawable.card_bg_selector_top);
			}else if(position == mDatas.size()-1){
				holder.mContainer.setBackgroundResource(R.drawable.card_bg_selector_bottom);
			}else{
				holder.mContainer.setBackgroundResource(R.drawable.card_bg_selector_center);
			}
			
			ModelFenleiListItem item = mDatas.get(position);
			if(item == null)Log.i("zhenchuan", "null");
			holder.mTitle.setText(item.mTitle);
			holder.mSubtitle.setText(item.mContent);
			holder.mCanyufangshi.setText(item.mCanyuFangshi);
			holder.mShouru.setText(item.mShouru);
			// A new listener on every bind captures this position's item, so a recycled row opens
			// the product it currently shows.
			holder.mContainer.setOnClickListener(new OnClickListener(item));
			if(item.isOfficial){
				holder.mGuanfangrenzheng.setVisibility(View.VISIBLE);
			}else{
				holder.mGuanfangrenzheng.setVisibility(View.GONE);
			}			
			
			// Default and error images are reset on every bind, before any URL is loaded.
			holder.mItemLogo.setDefaultImageResId(R.drawable.module_xinyongka_bank_logo_default);
			holder.mItemLogo.setErrorImageResId(R.drawable.module_xinyongka_bank_logo_default);
			if(!TextUtils.isEmpty(item.mPicUrl)){
				holder.mItemLogo.setImageUrl(item.mPicUrl, mImageLoader);
			}
			
			return convertView;
		}
		
		/**
		 * Holds the item captured at bind time and reads its product id only when the row is
		 * clicked.
		 */
		class OnClickListener implements View.OnClickListener{
			ModelFenleiListItem mItem;
			public OnClickListener(ModelFenleiListItem item){
				mItem = item;
			}

			@Override
			public void onClick(View v) {
				// A user whose isVip is 0 is sent to the VIP screen instead of the product detail.
				if (App.getUserInfo().isVip == 0) {
					GlobalUtil.openVipActivity(ListActivity.this);
				} else {
					GlobalUtil.openInfoActivity(ListActivity.this, mItem.mProductId);
				}
			}
		}
	}
	
	/**
	 * Cached in each row view's tag so getView looks up the child views only when it inflates a
	 * row.
	 */
	public class ViewHolder{
		View mContainer;
		NetworkImageViewJianbian mItemLogo;
		TextView mTitle;
		TextView mSubtitle;
		TextView mCanyufangshi;
		TextView mShouru;
		ImageView mGuanfangrenzheng;
	}
}
