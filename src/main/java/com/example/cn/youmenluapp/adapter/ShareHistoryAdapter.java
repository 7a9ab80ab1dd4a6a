/*
 * Binds share-history entries to the same item_history layout as HistoryAdapter, using identical
 * rules for the reply block, date, title and remark.
 */
package com.example.cn.youmenluapp.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.cn.youmenluapp.R;
import com.example.cn.youmenluapp.bean.ShareHistoyBean;
import com.example.cn.youmenluapp.util.DateUtil;

import java.util.List;

public class ShareHistoryAdapter extends BaseQuickAdapter<ShareHistoyBean.ShareCentresBean, BaseViewHolder> {
    public ShareHistoryAdapter(@Nullable List<ShareHistoyBean.ShareCentresBean> data) {
        super(R.layout.item_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareHistoyBean.ShareCentresBean item) {
        RelativeLayout rv_rel = helper.getView(R.id.rv_rel);
        // A reply that is null or has zero length hides the block. The visible branch sets
        // visibility again so a recycled row that was hidden earlier reappears.
        if (item.getReplyContent() != null && item.getReplyContent().length() != 0) {
            helper.setText(R.id.tv_rel,item.getReplyContent());
            rv_rel.setVisibility(View.VISIBLE);
        } else {
            rv_rel.setVisibility(View.GONE);
        }
        // createTime is parsed with getDate, then formatted with getString.
        helper.setText(R.id.tv_date, DateUtil.getString(DateUtil.getDate(item.getCreateTime())));
        // Product name goes to the title view and the product remark to the content view.
        helper.setText(R.id.tv_title, item.getProductName());
        helper.setText(R.id.tv_content, item.getProductRemark());
    }
}
