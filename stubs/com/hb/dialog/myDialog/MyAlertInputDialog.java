/*
 * Stand-in for HBDialog's MyAlertInputDialog (com.hb.dialog.myDialog, not served): a titled dialog
 * with one text field (its prompt as the hint) whose text getResult() returns; the buttons call
 * their listeners, and the caller dismisses it.
 */
package com.hb.dialog.myDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

public class MyAlertInputDialog {
    private final AlertDialog.Builder builder;
    private final EditText editText;
    private AlertDialog dialog;
    private View.OnClickListener positive, negative;
    private String positiveText, negativeText;

    public MyAlertInputDialog(Context context) {
        builder = new AlertDialog.Builder(context);
        editText = new EditText(context);
        builder.setView(editText);
    }

    public MyAlertInputDialog builder() {
        return this;
    }

    public MyAlertInputDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public MyAlertInputDialog setEditText(String prompt) {
        editText.setHint(prompt);
        return this;
    }

    public MyAlertInputDialog setPositiveButton(String text, View.OnClickListener listener) {
        positiveText = text;
        positive = listener;
        return this;
    }

    public MyAlertInputDialog setNegativeButton(String text, View.OnClickListener listener) {
        negativeText = text;
        negative = listener;
        return this;
    }

    public String getResult() {
        return editText.getText().toString();
    }

    public void show() {
        builder.setPositiveButton(positiveText, null);
        builder.setNegativeButton(negativeText, null);
        dialog = builder.create();
        dialog.show();
        // set after show, so that a tap runs the listener and leaves dismissing to it
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(positive);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(negative);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
