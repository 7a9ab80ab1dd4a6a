/*
 * Wraps a Dialog whose layout a subclass names in initView, which the constructor calls.
 */
package com.example.cn.youmenluapp.ui.baseview;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog built from the layout that initView() names.
 */
public abstract class BaseDialogView {
    protected Dialog dialog;
    public boolean isCanceledOnTouchOutside = true;

    public BaseDialogView(Context context) {
        dialog = new Dialog(context);
        // initView runs inside this constructor, before the subclass's own fields are set, so it
        // should return only a layout id.
        dialog.setContentView(initView());
    }

    protected abstract int initView();

    public void show() {
        // The flag is read at every show, so changing it after construction still takes effect.
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
