/*
 * Forwards a click to onSingleClick only when 1000 ms of elapsed realtime have passed since the
 * last forwarded click.
 */
package com.elsanex.lawtree.kotlin.util.util;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击：间隔内的重复点击被忽略
 */
public abstract class SingleClickUtil implements View.OnClickListener {
    private static final long INTERVAL = 1000;
    /**
     * Starting at -INTERVAL lets the very first click through.
     */
    private long lastClickTime = -INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= INTERVAL) {
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    protected abstract void onSingleClick(View v);
}
