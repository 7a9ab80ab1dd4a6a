/*
 * Each call to onCreateView refreshes context, builds the view, binds fields to it and runs the
 * setup hooks, so the setup runs again whenever the fragment's view is recreated.
 */
package com.example.cn.youmenluapp.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the tab pages: initView() gives the view, ButterKnife binds it, then initEvent and
 * initData run.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set on each onCreateView, so it is null before the first call and subclasses may use it
        // from initView on.
        context = getActivity();
        View view = initView();
        // Binding comes before initEvent and initData so that those hooks can use the bound
        // fields.
        ButterKnife.bind(this, view);
        initEvent();
        initData();
        return view;
    }

    public abstract View initView();

    public abstract void initEvent();

    public abstract void initData();
}
