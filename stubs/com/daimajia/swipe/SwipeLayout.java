/*
 * Stand-in for AndroidSwipeLayout's SwipeLayout (com.daimajia.swipe, not served): a row whose last
 * child (the surface) slides left when swiped to show its first child (the buttons under it), and
 * slides back when swiped right.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    private final int touchSlop;
    private float downX;
    private float downY;
    private float startTranslation;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    /** How far the surface may slide: the width of the view under it. */
    private int openWidth() {
        return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            startTranslation = getChildCount() < 2 ? 0 : surface().getTranslationX();
            return false;
        }
        float dx = e.getX() - downX;
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && openWidth() > 0
                && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (openWidth() == 0) {
            return super.onTouchEvent(e);
        }
        float x = Math.max(-openWidth(), Math.min(0, startTranslation + e.getX() - downX));
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            surface().setTranslationX(x);
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            surface().setTranslationX(x < -openWidth() / 2f ? -openWidth() : 0);
        }
        return true;
    }
}
