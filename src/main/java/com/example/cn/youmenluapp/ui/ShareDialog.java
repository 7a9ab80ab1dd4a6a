/*
 * Same tap-to-close dialog as the money variant, reusing the dialog_money layout but overwriting
 * tv_title with a fixed notice text once the views are found.
 */
package com.example.cn.youmenluapp.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cn.youmenluapp.R;
import com.example.cn.youmenluapp.ui.baseview.BaseDialogView;

public class ShareDialog extends BaseDialogView implements View.OnClickListener {
    TextView tv_title;
    LinearLayout ll_sbmit;
    public ShareDialog(Context context) {
        super(context);
        bindOnClick();
    }

    /**
     * Runs only if the inherited dialog exists; both lookups expect the layout to contain ll_sbmit
     * and tv_title, otherwise the calls made on them throw.
     */
    private void bindOnClick() {
        if (dialog!=null){
            ll_sbmit = dialog.findViewById(R.id.ll_sbmit);
            tv_title = dialog.findViewById(R.id.tv_title);
            tv_title.setText("每人每天只有三次分享挣钱门路机会哦！");
            ll_sbmit.setOnClickListener(this);

        }
    }
    @Override
    protected int initView() {
        return R.layout.dialog_money;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_sbmit:
                dialog.dismiss();
                break;
        }
    }
}
