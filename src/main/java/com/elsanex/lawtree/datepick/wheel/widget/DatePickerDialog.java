/*
 * Builds a dialog in code: a spinner-style DatePicker, an area that subclasses fill through
 * addContent, and a confirm button. Pressing confirm dismisses the dialog and then calls
 * onConfirm, which subclasses can override to report other values. setDialogMode can place the
 * window at the bottom or in the centre.
 */
package com.elsanex.lawtree.datepick.wheel.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

/**
 * 日期选择对话框：确定后回调年、月（1-12）、日
 */
public class DatePickerDialog extends Dialog {

    protected final DatePicker datePicker;
    /**
     * While this is null, confirm only closes the dialog.
     */
    private OnDatePickListener datePickListener;

    public DatePickerDialog(Context context) {
        super(context);
        // 滚轮样式：日期、时间与确定按钮一同放得进手机屏幕
        datePicker = new DatePicker(context, null, 0, android.R.style.Widget_Holo_DatePicker);
        // Hides the side calendar, so only the spinners show.
        datePicker.setCalendarViewShown(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        // addContent runs inside this base constructor, before any subclass constructor body or
        // field initializer. An override must not rely on subclass fields that are already set.
        addContent(context, layout);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            dismiss();
            onConfirm();
        });
        layout.addView(confirm);
        setContentView(layout);
    }

    /** 子类在日期下方加入自己的控件 */
    protected void addContent(Context context, LinearLayout layout) {
    }

    protected void onConfirm() {
        if (datePickListener != null) {
            // DatePicker months start at 0, so adding 1 gives 1 to 12; January reports 1.
            datePickListener.onClick(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
        }
    }

    /**
     * 1：从底部弹出，其它：居中
     */
    public void setDialogMode(int mode) {
        getWindow().setGravity(mode == 1 ? Gravity.BOTTOM : Gravity.CENTER);
        // Stretches the window to the full screen width and sizes its height to the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setDatePickListener(OnDatePickListener listener) {
        datePickListener = listener;
    }

    public interface OnDatePickListener {
        void onClick(int year, int month, int day);
    }
}
