/*
 * Records the owner fragment's root view height after a global layout pass, then unregisters
 * itself so the value is captured once. On API levels above 16 it uses
 * removeOnGlobalLayoutListener; on older ones it uses the deprecated removeGlobalOnLayoutListener.
 */
package com.velnetor.normallib.rp.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

class HeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final RpFragment owner;

    HeightLayoutListener(RpFragment owner) {
        this.owner = owner;
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        owner.height = owner.rootView.getHeight();
        if (Build.VERSION.SDK_INT > 16) {
            owner.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            owner.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
