/*
 * Stand-in for Android-PickerView (com.bigkoo:pickerview 3.x, old API), which is not served:
 * TimePickerView with its Builder. The picker offers a date (a platform DatePicker in a dialog)
 * and calls back with the chosen date on "确定".
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;

public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(java.util.Date date, View v);
    }

    private final Dialog dialog;

    private TimePickerView(final Builder builder) {
        dialog = new Dialog(builder.context);
        final DatePicker picker = new DatePicker(builder.context);
        final Button submit = new Button(builder.context);
        submit.setText("确定");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                dialog.dismiss();
                builder.listener.onTimeSelect(calendar.getTime(), v);
            }
        });
        Button cancel = new Button(builder.context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout buttons = new LinearLayout(builder.context);
        buttons.setGravity(Gravity.END);
        buttons.addView(cancel);
        buttons.addView(submit);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(picker);
        root.addView(buttons);
        dialog.setContentView(root);
        if (!builder.isDialog) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean isDialog;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * The type is ignored and a year-month-day date picker always shows, whereas the library
         * shows the wheels the type names.
         */
        public Builder setType(Type type) {
            return this;
        }

        /**
         * Ignored: the platform DatePicker shows its own layout, while the library sets these unit
         * labels beside its wheels.
         */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        /** The range is not enforced: its one caller builds it with the deprecated Date(year, ...). */
        public Builder setRangDate(java.util.Date startDate, java.util.Date endDate) {
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
