/*
 * Stand-in for the iOS-style dialogs of com.adorkable.iosdialog (not served): a titled message with
 * a positive and a negative button, on Android's own AlertDialog.
 */
package com.adorkable.iosdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog {
    private final android.app.AlertDialog.Builder builder;
    private android.app.AlertDialog dialog;

    public AlertDialog(Context context) {
        builder = new android.app.AlertDialog.Builder(context);
    }

    /**
     * builder() only returns this here, while in the library it inflates the dialog's layout,
     * which the setters then fill.
     */
    public AlertDialog builder() {
        return this;
    }

    public AlertDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        builder.setMessage(msg);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        builder.setPositiveButton(text, click(listener, DialogInterface.BUTTON_POSITIVE));
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        builder.setNegativeButton(text, click(listener, DialogInterface.BUTTON_NEGATIVE));
        return this;
    }

    private DialogInterface.OnClickListener click(final View.OnClickListener listener, final int which) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int w) {
                if (listener != null) {
                    listener.onClick(dialog.getButton(which));
                }
            }
        };
    }

    public void show() {
        dialog = builder.create();
        dialog.show();
    }
}
