package com.elsanex.lawtree.lawtreebase;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：onCreateView 载入 getLayoutId() 的布局，视图建好后依次调用
 * initNav() -> initView() -> bindListener() -> initData()
 */
public abstract class BaseFragment extends Fragment {
    protected String TAG = getClass().getSimpleName();

    protected abstract int getLayoutId();

    protected abstract void initNav();

    protected abstract void initView();

    protected abstract void bindListener();

    protected abstract void initData();

    protected abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initNav();
        initView();
        bindListener();
        initData();
    }

    protected View findViewById(int id) {
        return getView().findViewById(id);
    }
}
