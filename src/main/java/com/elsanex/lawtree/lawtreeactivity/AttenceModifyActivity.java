/*
 * Activity whose BaseActivity hooks and click handler all have empty bodies, so it adds no view,
 * data or behaviour of its own.
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.view.View;

import com.elsanex.lawtree.lawtreebase.BaseActivity;

public class AttenceModifyActivity extends BaseActivity {
    @Override
    protected void bindView() {
    }

    @Override
    protected void initNav() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void bindListener() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
    }
}
