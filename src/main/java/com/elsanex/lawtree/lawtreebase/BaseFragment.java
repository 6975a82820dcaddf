/*
 * Base fragment whose subclasses supply a layout id and setup hooks. onCreateView inflates the
 * layout and keeps its root, and onViewCreated then calls the hooks. findViewById searches that
 * kept root, so it works only after onCreateView.
 */
package com.elsanex.lawtree.lawtreebase;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Fragment基类：onCreateView 加载 getLayoutId() 的布局，视图创建后依次调用
 * initView、bindListener、initData、initNav
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Simple name of the runtime subclass, not of BaseFragment.
     */
    protected String TAG = getClass().getSimpleName();
    private View rootView;

    /** 布局 */
    protected abstract int getLayoutId();

    /** 初始化布局中的视图 */
    protected abstract void initView();

    /** 绑定视图的监听 */
    protected abstract void bindListener();

    /** 初始化业务逻辑中的数据 */
    protected abstract void initData();

    /** 初始化菜单 */
    protected abstract void initNav();

    /** 加载数据 */
    protected abstract void loadData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        bindListener();
        initData();
        initNav();
    }

    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }

    protected void showToast(String hint) {
        // getActivity() is null once the fragment is detached, so call this only while it is
        // attached.
        Toast.makeText(getActivity(), hint, Toast.LENGTH_SHORT).show();
    }
}
