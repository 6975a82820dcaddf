/*
 * Stand-in for HBDialog's MyAlertDialog (com.hb.dialog.myDialog, not served): a message with a
 * positive and a negative button, on Android's own AlertDialog.
 */
package com.hb.dialog.myDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class MyAlertDialog {
    private final AlertDialog.Builder builder;
    private AlertDialog dialog;

    public MyAlertDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public MyAlertDialog builder() {
        return this;
    }

    public MyAlertDialog setMsg(String msg) {
        builder.setMessage(msg);
        return this;
    }

    public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        builder.setPositiveButton(text, click(listener, DialogInterface.BUTTON_POSITIVE));
        return this;
    }

    public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        builder.setNegativeButton(text, click(listener, DialogInterface.BUTTON_NEGATIVE));
        return this;
    }

    private DialogInterface.OnClickListener click(final View.OnClickListener listener, final int which) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int w) {
                listener.onClick(dialog.getButton(which));
            }
        };
    }

    public void show() {
        dialog = builder.create();
        dialog.show();
    }
}
