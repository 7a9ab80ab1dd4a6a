/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (2.x style), which no registry
 * here serves: a RecyclerView adapter over a list of data with header and footer views above and
 * below the rows, and an item click that reports the data position. Only the members the app calls.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int ITEM = 0;
    private static final int HEADER = 0x10000;
    private static final int FOOTER = 0x20000;

    protected Context mContext;
    private final int layoutResId;
    private final List<T> data;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    /**
     * Each header here becomes its own row, unlike the library's 2.x adapter, which puts all
     * headers into one LinearLayout that counts as a single row. Adapter positions after several
     * headers therefore differ.
     */
    public void addHeaderView(View header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return headers.size() + data.size() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return HEADER + position;
        }
        position -= headers.size();
        return position < data.size() ? ITEM : FOOTER + position - data.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType >= FOOTER) {
            view = footers.get(viewType - FOOTER);
        } else if (viewType >= HEADER) {
            view = headers.get(viewType - HEADER);
        } else {
            view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        final K holder = (K) new BaseViewHolder(view);
        if (viewType == ITEM) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(BaseQuickAdapter.this, v,
                                holder.getAdapterPosition() - headers.size());
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (getItemViewType(position) == ITEM) {
            convert(holder, data.get(position - headers.size()));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }
}
