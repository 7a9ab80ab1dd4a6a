/*
 * Confirm dialog for sharing that reuses dialog_submit_money and replaces its tv_title text with a
 * fixed notice. tv_submit hands off to an optional callback from the caller, while tv_diss closes
 * the dialog. The callback is read only when tapped, so it may be set at any time after
 * construction.
 */
package com.example.cn.youmenluapp.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.cn.youmenluapp.R;
import com.example.cn.youmenluapp.ui.baseview.BaseDialogView;

public class ShareSubmitDialog extends BaseDialogView implements View.OnClickListener {
    TextView tv_title,tv_submit,tv_diss;
    private OnItemListClickListener onItemListClickListener;
    public ShareSubmitDialog(Context context) {
        super(context);
        bindOnClick();
    }
    private void bindOnClick() {
        if (dialog!=null){
            tv_submit = dialog.findViewById(R.id.tv_submit);
            tv_diss = dialog.findViewById(R.id.tv_diss);
            // The title is set here, after super() has run, so this text replaces whatever the
            // layout defines.
            tv_title = dialog.findViewById(R.id.tv_title);
            tv_title.setText("每人每天只有三次分享挣钱门路机会哦！");
            tv_submit.setOnClickListener(this);
            tv_diss.setOnClickListener(this);
        }
    }
    @Override
    protected int initView() {
        return R.layout.dialog_submit_money;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Does not dismiss the dialog; closing is left to the callback, and with no callback
            // set the tap has no effect.
            case R.id.tv_submit:
                if (onItemListClickListener!=null){
                    onItemListClickListener.onClick();
                }
                break;
            case R.id.tv_diss:
                dialog.dismiss();
                break;
        }
    }
    public void setOnItemListClickListener(OnItemListClickListener onItemListClickListener){
        this.onItemListClickListener = onItemListClickListener;
    }
    public interface OnItemListClickListener{
        void onClick();
    }
}
