/*
 * Lets a user write and submit a shared money-making project: a name, a description and a
 * category, either one of two fixed ones or free text. Each field and the chosen category are
 * written to SharedPreferences as they change and read back in initData, so a draft survives
 * leaving the screen. Submitting validates the input and shows the confirm dialog, and that
 * dialog's item callback onClick() sends the request. Success bumps the per-day share counter held
 * in App, clears the draft and closes the screen. A broadcast with action "icon" restores the
 * submit button's normal background.
 */
package com.example.cn.youmenluapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.cn.youmenluapp.app.App;
import com.example.cn.youmenluapp.app.BaseActivity;
import com.example.cn.youmenluapp.base.BaseResponse;
import com.example.cn.youmenluapp.bean.ShareTimeBean;
import com.example.cn.youmenluapp.ui.ShareDialog;
import com.example.cn.youmenluapp.ui.ShareSubmitDialog;
import com.example.cn.youmenluapp.util.DateUtil;
import com.example.cn.youmenluapp.util.GlobalUtil;
import com.example.cn.youmenluapp.util.SharedPreferencesHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbevan.httpmanager.HttpApiManager;
import com.velbevan.httpmanager.HttpService;
import com.velbevan.httpmanager.HttpUtils;

import java.text.ParseException;

public class ShareAc extends BaseActivity implements View.OnClickListener, ShareSubmitDialog.OnItemListClickListener {
    @BindView(R.id.header_back)
    ImageView headerBack;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_other)
    EditText edOther;
    @BindView(R.id.ed_remake)
    EditText edRemake;
    @BindView(R.id.tv_noe)
    TextView tvNoe;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.tv_three)
    TextView tvThree;
    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.header_right)
    TextView headerRight;
    @BindView(R.id.ll_type)
    LinearLayout llType;
    @BindView(R.id.ll_submit)
    LinearLayout llSubmit;
    /**
     * Holds the handle returned by HttpService.addShare for the latest submit.
     */
    HttpUtils.AsyncTaskHttpGetRequest mHttpRequest;
    String tag = ShareAc.class.getName();
    /**
     * 0 means no category chosen; 1, 2 and 3 match tvNoe, tvTwo and tvThree. It is loaded from the
     * "type" preference in initData, and the preference is reset to 0 after a successful submit.
     */
    Integer type = 0;
    /**
     * The category string sent to the server; it is filled in only after the submit checks in
     * onClick pass.
     */
    String productType = "";
    private String sedName = null;
    private String sedRemake = null;
    private String sedOther = null;
    /**
     * Both dialogs are created in initEvent; shareSubmitDialog reports its confirmation back
     * through onClick().
     */
    ShareDialog shareDialog = null;
    ShareSubmitDialog shareSubmitDialog = null;

    @Override
    protected int intView() {
        return R.layout.ac_share;
    }

    @Override
    protected void initSubViews() {
        finshAc(R.id.header_back);
        headerTitle.setText("分享赚钱门路");
        headerRight.setVisibility(View.VISIBLE);
        headerRight.setText("历史分享记录");
    }

    @Override
    protected void initData() {
        // Non-VIP users are sent to the VIP screen and the submit button is greyed, but it stays
        // clickable; the VIP check in onClick is what blocks the submit.
        if (App.getUserInfo().isVip == 0) {
            GlobalUtil.openVipActivity(this);
            llSubmit.setBackgroundColor(Color.parseColor("#ababab"));
        }
        try {
            long nowDate = DateUtil.getNowDateShort().getTime();
            // at most three shares per day
            if (App.getShareTimeBean() != null && App.getShareTimeBean().submitTime == nowDate && App.getShareTimeBean().index >= 3) {
                // The limit applies when the stored bean's submitTime equals today's value from
                // DateUtil and its index is 3 or more. For example, index 3 dated today shows
                // shareDialog and disables the button, while index 3 from an earlier day does not.
                shareDialog.show();
                llSubmit.setClickable(false);
                llSubmit.setBackgroundColor(Color.parseColor("#ababab"));
            }
            // Each draft is restored only when its key returns non-null, and setSelection puts the
            // cursor after the restored text. A ParseException from DateUtil above skips all of
            // this restoring, including the category.
            sedName = SharedPreferencesHelper.getString("shareedName");
            if (sedName != null) {
                edName.setText(sedName);
                edName.setSelection(edName.getText().length());
            }
            sedRemake = SharedPreferencesHelper.getString("shareedRemake");
            if (sedRemake != null) {
                edRemake.setText(sedRemake);
                edRemake.setSelection(edRemake.getText().length());
            }
            sedOther = SharedPreferencesHelper.getString("shareedOther");
            if (sedOther != null) {
                edOther.setText(sedOther);
                edOther.setSelection(edOther.getText().length());
            }
            // Any value other than 1, 2 or 3 leaves no category option selected.
            type = SharedPreferencesHelper.getInt("type");
            if (type == 1) {
                setSelected(tvNoe);
            } else if (type == 2) {
                setSelected(tvTwo);
            } else if (type == 3) {
                setSelected(tvThree);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The null check keeps the receiver from being registered twice if initData runs again;
        // onDestroy unregisters it.
        if (iconReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("icon");
            iconReceiver = new IconReceiver();
            registerReceiver(iconReceiver, filter);
        }

    }

    private IconReceiver iconReceiver;

    @Override
    public void onDestroy() {
        // Guarded because iconReceiver is only assigned in initData.
        if (iconReceiver != null) {
            unregisterReceiver(iconReceiver);
        }
        super.onDestroy();
    }

    /**
     * Handles the "icon" broadcast by putting back the selector background, undoing the grey set
     * for non-VIP users or for the daily limit. It does not change whether the button is
     * clickable.
     */
    class IconReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            llSubmit.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.btn_submit_selector));
        }

    }


    @Override
    protected void initEvent() {
        shareDialog = new ShareDialog(this);
        shareSubmitDialog = new ShareSubmitDialog(this);
        shareSubmitDialog.setOnItemListClickListener(this);
        tvNoe.setOnClickListener(this);
        tvTwo.setOnClickListener(this);
        tvThree.setOnClickListener(this);
        llSubmit.setOnClickListener(this);
        headerRight.setOnClickListener(this);
        // Each watcher saves the whole field text after every edit under its own key, which
        // initData reads back; only afterTextChanged does any work.
        edName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                SharedPreferencesHelper.saveString("shareedName", edName.getText().toString());
            }
        });
        edRemake.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                SharedPreferencesHelper.saveString("shareedRemake", edRemake.getText().toString());

            }
        });
        edOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                SharedPreferencesHelper.saveString("shareedOther", edOther.getText().toString());
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_right:
                startActivity(new Intent(this, ShareHistoryAc.class));
                break;
            // Each category option stores its number both in the field and in the "type"
            // preference, so the choice is restored on the next visit.
            case R.id.tv_noe:
                setSelected(tvNoe);
                type = 1;
                SharedPreferencesHelper.saveInt("type", type);
                break;
            case R.id.tv_two:
                setSelected(tvTwo);
                type = 2;
                SharedPreferencesHelper.saveInt("type", type);
                break;
            case R.id.tv_three:
                setSelected(tvThree);
                type = 3;
                SharedPreferencesHelper.saveInt("type", type);
                break;
            // Checks run in order and stop at the first failure with a toast: VIP status, a name
            // present and at most 15 characters after trimming, a description present, then the
            // category. For example, a 16-character name is refused before the description is
            // looked at.
            case R.id.ll_submit:
                if (App.getUserInfo().isVip == 0){
                    toast("非会员不能提交!");
                    return;
                }
                if (edName.getText().toString().trim().length() == 0) {
                    toast("项目名称不能为空");
                    return;
                }
                if (edName.getText().toString().trim().length() > 15) {
                    toast("项目名称不能超过15个字");
                    return;
                }
                if (edRemake.getText().toString().trim().length() == 0) {
                    toast("项目描述不能为空");
                    return;
                }
                // Types 1 and 2 send fixed category strings. Type 3 sends the trimmed free text
                // from edOther, which must not be empty. Type 0 or any other value asks the user
                // to choose a category.
                if (type == 1) {
                    productType = "实体";
                } else if (type == 2) {
                    productType = "互联网";
                } else if (type == 3) {
                    productType = edOther.getText().toString().trim();

                    if (productType.length() == 0) {
                        toast("分类不能为空");
                        return;
                    }
                } else {
                    toast("请选择项目分类");
                    return;
                }
                // Nothing is sent here; the request goes out only when the dialog calls onClick().
                shareSubmitDialog.show();

                break;
        }

    }

    /**
     * Keeps exactly one of the three options selected and shows the free-text row llType only for
     * the third one.
     */
    public void setSelected(TextView txt) {
        tvNoe.setSelected(false);
        tvTwo.setSelected(false);
        tvThree.setSelected(false);
        if (txt.equals(tvThree))
            llType.setVisibility(View.VISIBLE);
        else
            llType.setVisibility(View.GONE);

        txt.setSelected(true);
    }

    /**
     * Sends the trimmed name and description, productType and the user id; productType must
     * already have been set by the submit checks in onClick. Every callback dismisses the loading
     * dialog and makes the button clickable again.
     */
    private void setHttpData() {
        mHttpRequest = HttpService.addShare(productType, edName.getText().toString().trim(), edRemake.getText().toString().trim(),
                App.getUserInfo().id, new HttpApiManager.HttpApiResponseCallback() {
                    @Override
                    public void onServerError() {
                        toast("网络异常");
                        dismissDialog();
                        llSubmit.setClickable(true);
                    }

                    @Override
                    public void onNetworkError() {
                        toast("网络异常");
                        dismissDialog();
                        llSubmit.setClickable(true);
                    }

                    @Override
                    public void onApiReponse(String response) {
                        try {
                            llSubmit.setClickable(true);
                            dismissDialog();
                            Log.e(tag, response);
                            // The data part is parsed as a plain Object; only isSuccessful and msg
                            // are read.
                            BaseResponse<Object> baseResponse = new Gson().fromJson(response,
                                    new TypeToken<BaseResponse<Object>>() {
                                    }.getType());
                            if (baseResponse.isSuccessful()) {
                                // count of shares made today; restarts at 1 on a new day
                                Integer index = 1;
                                // With no stored bean the count starts at 1. For example, a bean
                                // with index 2 dated today gives 3, which makes initData block
                                // further shares, while a bean from an earlier day gives 1.
                                if (App.getShareTimeBean() != null) {
                                    Long submitTime = App.getShareTimeBean().submitTime;
                                    long nowDate = DateUtil.getNowDateShort().getTime();
                                    if (submitTime != nowDate)
                                        index = 1;
                                    else {
                                        index = App.getShareTimeBean().index;
                                        index++;
                                    }
                                }
                                // The new bean always carries today's date and replaces the old
                                // one in App.
                                Long submitTimeShare = DateUtil.getNowDateShort().getTime();
                                ShareTimeBean shareTimeBean = new ShareTimeBean();
                                shareTimeBean.index = index;
                                shareTimeBean.submitTime = submitTimeShare;
                                App.setShareTimeBean(shareTimeBean);
                                // The draft keys are cleared and type is reset to 0 so the next
                                // visit starts empty. A ParseException from DateUtil above skips
                                // this step, leaving the draft and the counter unchanged and the
                                // screen open.
                                SharedPreferencesHelper.saveString("shareedOther", null);
                                SharedPreferencesHelper.saveString("shareedRemake", null);
                                SharedPreferencesHelper.saveString("shareedName", null);
                                SharedPreferencesHelper.saveInt("type", 0);
                                toast("操作成功");
                                finish();
                            } else {
                                toast(baseResponse.msg);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * This is the ShareSubmitDialog item callback, not the View click handler: it shows the
     * loading dialog, then sends the share.
     */
    @Override
    public void onClick() {
        showLoadingDialog();
        setHttpData();
    }
}
