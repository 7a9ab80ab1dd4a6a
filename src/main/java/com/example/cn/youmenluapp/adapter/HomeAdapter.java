/*
 * Binds recommended products to hd_item_common rows. It shows an official badge, loads the picture
 * through ImgUtil and fills in the name, content, income and unit text.
 */
package com.example.cn.youmenluapp.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.cn.youmenluapp.R;
import com.example.cn.youmenluapp.bean.HomeInfor;
import com.example.cn.youmenluapp.util.ImgUtil;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<HomeInfor.RecommendedProductsBean, BaseViewHolder> {
    public HomeAdapter(@Nullable List<HomeInfor.RecommendedProductsBean> data) {
        super(R.layout.hd_item_common, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeInfor.RecommendedProductsBean item) {
        ImageView item_icon = helper.getView(R.id.item_icon);
        ImageView guanfang = helper.getView(R.id.guanfang);
        // Only a value of 0 hides the badge; any other value shows it.
        if (item.getIsOfficialcertification() == 0) {
            // INVISIBLE keeps the badge's space, so text alignment stays the same whether or not
            // the badge shows.
            guanfang.setVisibility(View.INVISIBLE);
        } else {
            guanfang.setVisibility(View.VISIBLE);
        }
        // mContext is the context held by BaseQuickAdapter.
        ImgUtil.showImgView(mContext, item.getPicUrl(), item_icon);
        helper.setText(R.id.mtitle, item.getName());
        helper.setText(R.id.subtitle, item.getContent());
        helper.setText(R.id.shouru, item.getIncome());
        helper.setText(R.id.canyufangshi, item.getUnit());
    }
}
