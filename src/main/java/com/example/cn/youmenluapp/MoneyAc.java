/*
 * Lets a member apply for startup funding: the user picks one of five fixed amounts and enters a
 * project name and description, then confirms in a dialog before the request is sent. The name,
 * description and amount are written to SharedPreferences as they change, so reopening the screen
 * restores the draft, and a successful submission clears them and stores submitTime. initData uses
 * that timestamp to block a new application for seven days and greys out submission for
 * non-members. onClick validates the input and opens the confirmation dialog, whose no-argument
 * onClick callback shows a loading dialog and calls setHttpData; a broadcast with action "icon"
 * makes IconReceiver restore the submit button's background.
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
import com.example.cn.youmenluapp.ui.MoneyDialog;
import com.example.cn.youmenluapp.ui.MoneySubmitDialog;
import com.example.cn.youmenluapp.util.GlobalUtil;
import com.example.cn.youmenluapp.util.SharedPreferencesHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbevan.httpmanager.HttpApiManager;
import com.velbevan.httpmanager.HttpService;
import com.velbevan.httpmanager.HttpUtils;

import java.util.Date;

public class MoneyAc extends BaseActivity implements View.OnClickListener, MoneySubmitDialog.OnItemListClickListener {

    /**
     * Log tag; the raw server response is logged under it.
     */
    String tag = MoneyAc.class.getName();
    @BindView(R.id.header_back)
    ImageView headerBack;
    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.tv_noe)
    TextView tvNoe;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.tv_three)
    TextView tvThree;
    @BindView(R.id.tv_for)
    TextView tvFor;
    @BindView(R.id.tv_five)
    TextView tvFive;
    @BindView(R.id.header_right)
    TextView headerRight;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_remake)
    EditText edRemake;
    @BindView(R.id.ll_submit)
    LinearLayout llSubmit;
    /**
     * Handle to the running add-apply request; only assigned here.
     */
    HttpUtils.AsyncTaskHttpGetRequest mHttpRequest;

    private IconReceiver iconReceiver;

    /**
     * Selected amount; 0 means none chosen, which blocks submission. Valid picks are 1000, 2000,
     * 3000, 4000 and 5000.
     */
    float money = 0.0f;
    String sedName = null;
    String sedRemake = null;
    MoneyDialog moneyDialog;
    /**
     * Confirmation dialog; this activity is its item listener, so confirming calls onClick().
     */
    MoneySubmitDialog moneySubmitDialog;

    @Override
    protected void initSubViews() {
        finshAc(R.id.header_back);
        headerTitle.setText("申请创业资金");
        moneyDialog = new MoneyDialog(this);
        moneySubmitDialog = new MoneySubmitDialog(this);
        // Neither dialog closes on an outside tap, so the user must act on it.
        moneySubmitDialog.isCanceledOnTouchOutside = false;
        moneySubmitDialog.setOnItemListClickListener(this);
        moneyDialog.isCanceledOnTouchOutside = false;

        // Saves the draft name on every edit, so restarting the screen puts back whatever was last
        // typed.
        edName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                SharedPreferencesHelper.saveString("edName", edName.getText().toString());
            }
        });

        // Same draft saving for the description.
        edRemake.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                SharedPreferencesHelper.saveString("edRemake", edRemake.getText().toString());
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // Non-members are sent to the VIP screen and the button is greyed, but it stays clickable;
        // onClick repeats the membership check and refuses with a toast.
        if (App.getUserInfo().isVip == 0) {
            GlobalUtil.openVipActivity(this);
            llSubmit.setBackgroundColor(Color.parseColor("#ababab"));

        }
        sedName = SharedPreferencesHelper.getString("edName");
        if (sedName != null) {
            edName.setText(sedName);
            // Puts the cursor after the restored text.
            edName.setSelection(edName.getText().length());
        }

        sedRemake = SharedPreferencesHelper.getString("edRemake");
        if (edRemake != null) {
            edRemake.setText(sedRemake);
            edRemake.setSelection(edRemake.getText().length());
        }

        // A failed read of the stored amount leaves money at 0, which means no amount selected.
        try {
            money = SharedPreferencesHelper.getFloat("money");
        } catch (Exception e) {
            money = 0.0f;
        }

        // Highlights the chip matching the restored amount; any other value, 0 included, leaves
        // all five unselected.
        if (money == 1000.0f) {
            setSelected(tvNoe);
        } else if (money == 2000.0f) {
            setSelected(tvTwo);
        } else if (money == 3000.0f) {
            setSelected(tvThree);
        } else if (money == 4000.0f) {
            setSelected(tvFor);
        } else if (money == 5000.0f) {
            setSelected(tvFive);
        }
        // submitTime is written only after a successful submission, so a null value means no
        // cooldown applies.
        Long submitTime = SharedPreferencesHelper.getLong("submitTime");
        if (submitTime != null) {
            Long nowTime = new Date().getTime();

            Long elapsedTime = nowTime - submitTime;
            // 7 × 86,400,000 ms = 604,800,000 ms. For example, a submission 3 days ago gives
            // 259,200,000 ms elapsed, which is below the cooldown, so the dialog shows and
            // submission is disabled.
            Long cooldownTime = 7 * 86400_000L;//7天
            if (elapsedTime < cooldownTime) {
                moneyDialog.show();
                // Blocks the button until IconReceiver or a new screen changes it; the validation
                // in onClick is never reached while it is not clickable.
                llSubmit.setClickable(false);
                llSubmit.setBackgroundColor(Color.parseColor("#ababab"));
            }
        }

        // Registered once per instance; the null check stops a second registration.
        if (iconReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("icon");
            iconReceiver = new IconReceiver();
            registerReceiver(iconReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, skipping the call if the receiver was never created.
        if (iconReceiver != null) {
            unregisterReceiver(iconReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void initEvent() {
        // The header's right button is hidden unless shown here; it opens the history screen.
        headerRight.setVisibility(View.VISIBLE);
        headerRight.setOnClickListener(this);
        tvNoe.setOnClickListener(this);
        tvTwo.setOnClickListener(this);
        tvThree.setOnClickListener(this);
        tvFor.setOnClickListener(this);
        tvFive.setOnClickListener(this);

        llSubmit.setOnClickListener(this);

    }

    @Override
    protected int intView() {
        return R.layout.ac_money;
    }

    @Override
    public void onClick(View view) {
        // One handler serves the header button, the five amount chips and the submit button, told
        // apart by view id.
        switch (view.getId()) {
            case R.id.header_right:
                startActivity(new Intent(this, HistoryAc.class));
                break;
            case R.id.tv_noe:
                // Each amount choice updates the field, highlights its chip and saves the value
                // under "money", so it survives a restart.
                money = 1000.0f;
                setSelected(tvNoe);
                SharedPreferencesHelper.saveDouble("money", money);
                break;
            case R.id.tv_two:
                money = 2000.0f;
                SharedPreferencesHelper.saveDouble("money", money);
                setSelected(tvTwo);
                break;
            case R.id.tv_three:
                money = 3000.0f;
                SharedPreferencesHelper.saveDouble("money", money);
                setSelected(tvThree);
                break;
            case R.id.tv_for:
                money = 4000.0f;
                SharedPreferencesHelper.saveDouble("money", money);
                setSelected(tvFor);
                break;
            case R.id.tv_five:
                money = 5000.0f;
                SharedPreferencesHelper.saveDouble("money", money);
                setSelected(tvFive);
                break;
            case R.id.ll_submit:
                // Checks run in order and the first failure shows its toast and stops: membership,
                // a name of 1 to 15 characters, a description of 1 to 600 characters after
                // trimming, then a nonzero amount.
                if (App.getUserInfo().isVip == 0) {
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
                if (edRemake.getText().toString().trim().length() > 600) {
                    toast("项目描述不能超过600字");
                    return;
                }
                if (money == 0) {
                    toast("请选择申请金额");
                    return;
                }

                // Passing validation does not send anything yet; the request goes out only when
                // the user confirms in this dialog.
                moneySubmitDialog.show();
                break;
        }


    }

    /**
     * Sends the amount, trimmed name, trimmed description and the current user's id. On a server
     * or network error only the loading dialog is dismissed and the confirmation dialog stays
     * open.
     */
    private void setHttpData() {
        mHttpRequest = HttpService.addApply(money, edName.getText().toString().trim(),
                edRemake.getText().toString().trim(), App.getUserInfo().id, new HttpApiManager.HttpApiResponseCallback() {
                    @Override
                    public void onServerError() {
                        toast("网络异常");
                        dismissDialog();
                    }

                    @Override
                    public void onNetworkError() {
                        toast("网络异常");
                        dismissDialog();
                    }

                    @Override
                    public void onApiReponse(String response) {
                        // Both dialogs are closed before the JSON is parsed, so they are gone
                        // whether or not the request succeeded.
                        moneySubmitDialog.dismiss();
                        dismissDialog();
                        Log.e(tag, response);
                        BaseResponse baseResponse = new Gson().fromJson(response, new TypeToken<BaseResponse>() {
                        }.getType());
                        // Only a successful response clears the draft, saves submitTime, which
                        // starts the seven-day cooldown, and closes the screen. Otherwise the
                        // server's msg is shown and the user stays here with the draft.
                        if (baseResponse.isSuccessful()) {
                            SharedPreferencesHelper.saveString("edName", null);
                            SharedPreferencesHelper.saveString("edRemake", null);
                            SharedPreferencesHelper.saveDouble("money", 0);
                            Long nowTime = new Date().getTime();
                            SharedPreferencesHelper.saveLong("submitTime", nowTime);
                            toast("操作成功");
                            finish();
                        } else {
                            toast(baseResponse.msg);
                        }
                    }
                });
    }

    /**
     * Clears all five chips and then selects the given one, so at most one amount is highlighted
     * at a time.
     */
    public void setSelected(TextView txt) {
        tvNoe.setSelected(false);
        tvTwo.setSelected(false);
        tvThree.setSelected(false);
        tvFor.setSelected(false);
        tvFive.setSelected(false);
        txt.setSelected(true);
    }

    /**
     * Confirmation callback from the submit dialog: shows the loading dialog that the HTTP
     * callbacks later dismiss, then starts the request.
     */
    @Override
    public void onClick() {
        showLoadingDialog();
        setHttpData();
    }

    /**
     * On a broadcast with action "icon", gives the submit button back its state-dependent
     * background; clickability is left unchanged.
     */
    class IconReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            llSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_submit_selector)); // 根据不同状态切换背景图
        }
    }

}
