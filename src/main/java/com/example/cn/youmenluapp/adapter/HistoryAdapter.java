/*
 * Binds apply-history entries to item_history rows. The reply block is shown only for non-empty
 * reply text. The creation time is turned into display text through DateUtil, and the product name
 * and remark are filled in.
 */
package com.example.cn.youmenluapp.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.cn.youmenluapp.R;
import com.example.cn.youmenluapp.bean.ApplyHistoyBean;
import com.example.cn.youmenluapp.util.DateUtil;

import java.util.List;

public class HistoryAdapter extends BaseQuickAdapter<ApplyHistoyBean.ApplyCentresBean, BaseViewHolder> {
    public HistoryAdapter(@Nullable List<ApplyHistoyBean.ApplyCentresBean> data) {
        super(R.layout.item_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplyHistoyBean.ApplyCentresBean item) {
        RelativeLayout rv_rel = helper.getView(R.id.rv_rel);
        // Null and empty replies both hide the block. Both branches must set visibility because
        // recycled rows would otherwise keep the previous row's state.
        if (item.getReplyContent() != null && item.getReplyContent().length() != 0) {
            helper.setText(R.id.tv_rel,item.getReplyContent());
            rv_rel.setVisibility(View.VISIBLE);
        } else {
            // GONE frees the block's space, so rows without a reply collapse.
            rv_rel.setVisibility(View.GONE);
        }
        // createTime is parsed with getDate, then formatted with getString.
        helper.setText(R.id.tv_date, DateUtil.getString(DateUtil.getDate(item.getCreateTime())));
        helper.setText(R.id.tv_title, item.getProductName());
        helper.setText(R.id.tv_content, item.getProductRemark());
    }
}
