/*
 * Shows one item_rv_msg row per string without binding the string itself, and only controls each
 * row's divider.
 */
package com.example.cn.youmenluapp.adapter;

import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.cn.youmenluapp.R;

import java.util.List;

public class MsgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public MsgAdapter(@Nullable List<String> data) {
        super(R.layout.item_rv_msg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        View viewView = helper.getView(R.id.view_view);
        // The divider is hidden only on the last row. For example, with 5 items the row at
        // position 4 hides it, and rows 0 to 3 show it.
        if (getData().size() - 1 == helper.getAdapterPosition()) {
            viewView.setVisibility(View.INVISIBLE);
        } else {
            viewView.setVisibility(View.VISIBLE);
        }
        Log.e("position", "" + helper.getAdapterPosition());
    }
}
