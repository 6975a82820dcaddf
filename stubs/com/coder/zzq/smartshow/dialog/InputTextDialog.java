/*
 * Stand-in for SmartShow 2.x's InputTextDialog (not served): a titled text field with a confirm
 * button that hands the typed text to its listener.
 */
package com.coder.zzq.smartshow.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.widget.EditText;

public class InputTextDialog extends SmartDialog {
    public static final int BTN_CONFIRM = 0;
    private String title;
    private String defaultFill = "";
    private String hint;
    private int atMost;
    private boolean clearPerShow;
    private String confirmText;
    private DialogBtnClickListener confirmListener;
    private EditText input;

    public InputTextDialog title(String title) {
        this.title = title;
        return this;
    }

    public InputTextDialog textOfDefaultFill(String text) {
        defaultFill = text;
        return this;
    }

    public InputTextDialog hint(String hint) {
        this.hint = hint;
        return this;
    }

    public InputTextDialog inputAtMost(int count) {
        atMost = count;
        return this;
    }

    public InputTextDialog clearInputPerShow(boolean clear) {
        clearPerShow = clear;
        return this;
    }

    public InputTextDialog confirmBtn(String text, DialogBtnClickListener listener) {
        confirmText = text;
        confirmListener = listener;
        return this;
    }

    public void showInActivity(Activity activity) {
        if (dialog == null) {
            input = new EditText(activity);
            input.setHint(hint);
            if (atMost > 0) {
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(atMost)});
            }
            input.setText(defaultFill);
            AlertDialog alert = new AlertDialog.Builder(activity).setTitle(title).setView(input)
                    .setPositiveButton(confirmText, null).create();
            alert.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v ->
                            confirmListener.onBtnClick(InputTextDialog.this, BTN_CONFIRM, input.getText().toString()));
                }
            });
            dialog = alert;
        } else if (clearPerShow) {
            input.setText(defaultFill);
        }
        dialog.show();
    }
}
