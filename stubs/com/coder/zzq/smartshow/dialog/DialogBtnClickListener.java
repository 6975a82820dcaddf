/*
 * Stand-in for SmartShow 2.x's DialogBtnClickListener (not served).
 */
package com.coder.zzq.smartshow.dialog;

public interface DialogBtnClickListener {
    void onBtnClick(SmartDialog dialog, int which, Object data);
}
