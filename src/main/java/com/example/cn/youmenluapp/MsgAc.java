/*
 * Shows the message centre as a vertical RecyclerView driven by MsgAdapter. initData fills the
 * list with ten empty strings, so the list shows ten rows whose appearance depends on MsgAdapter's
 * binding, and tapping a row shows a toast with its position.
 */
package com.example.cn.youmenluapp;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.cn.youmenluapp.adapter.MsgAdapter;
import com.example.cn.youmenluapp.app.App;
import com.example.cn.youmenluapp.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MsgAc extends BaseActivity {
    @BindView(R.id.header_back)
    ImageView headerBack;
    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.rv_view)
    RecyclerView rvView;
    MsgAdapter adapter;

    /**
     * Backing list given to the adapter; it holds one entry per row.
     */
    List<String> data = new ArrayList<>();

    @Override
    protected void initSubViews() {
        finshAc(R.id.header_back);
        headerTitle.setText("消息中心");
        rvView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is turned off so the list does not take part in a parent's nested
        // scroll handling.
        rvView.setNestedScrollingEnabled(false);

    }

    @Override
    protected void initData() {
        // Adds ten empty strings, one per row; the strings carry no text.
        for (int i = 0; i < 10; i++) {
            data.add("");
        }
        adapter = new MsgAdapter(data);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Shows only the zero-based row index, so tapping the third row shows "2".
                App.toast("" + position);
            }
        });
        rvView.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected int intView() {
        return R.layout.ac_msg;
    }
}
