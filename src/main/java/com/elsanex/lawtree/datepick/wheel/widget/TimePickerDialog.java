/*
 * Extends the date dialog with a 24-hour TimePicker added through addContent. It replaces
 * onConfirm, so confirm reports date and time to this listener and the base date listener is not
 * called.
 */
package com.elsanex.lawtree.datepick.wheel.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TimePicker;

/**
 * 日期时间选择对话框：确定后回调年、月（1-12）、日与两位数的时、分
 */
public class TimePickerDialog extends DatePickerDialog {

    /**
     * Assigned from addContent during the super constructor. It has no initializer, so that value
     * is not overwritten afterwards.
     */
    private TimePicker timePicker;
    private OnTimePickListener timePickListener;

    public TimePickerDialog(Context context) {
        super(context);
    }

    @Override
    protected void addContent(Context context, LinearLayout layout) {
        timePicker = new TimePicker(context, null, 0, 0);
        timePicker.setIs24HourView(true);
        layout.addView(timePicker);
    }

    @Override
    protected void onConfirm() {
        if (timePickListener != null) {
            // Hour and minute are zero-padded; for example 9:05 gives "09" and "05".
            timePickListener.onClick(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(),
                    String.format("%02d", timePicker.getHour()), String.format("%02d", timePicker.getMinute()));
        }
    }

    public void setTimePickListener(OnTimePickListener listener) {
        timePickListener = listener;
    }

    public interface OnTimePickListener {
        void onClick(int year, int month, int day, String hour, String minute);
    }
}
