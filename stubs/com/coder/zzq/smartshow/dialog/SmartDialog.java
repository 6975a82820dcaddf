/*
 * Stand-in for SmartShow 2.x's SmartDialog (not served): a dialog shown in an activity.
 */
package com.coder.zzq.smartshow.dialog;

import android.app.Dialog;

public class SmartDialog {
    protected Dialog dialog;

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
