package com.elsanex.lawtree.kotlin.util.util;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击：两次点击间隔小于 1 秒时只响应第一次
 */
public abstract class SingleClickUtil implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    protected abstract void onSingleClick(View v);
}
