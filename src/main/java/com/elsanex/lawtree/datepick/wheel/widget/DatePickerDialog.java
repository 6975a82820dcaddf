package com.elsanex.lawtree.datepick.wheel.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

/**
 * 日期选择对话框：确定时回调年、月（1-12）、日
 */
public class DatePickerDialog extends Dialog {
    private final DatePicker datePicker;
    private OnDatePickListener listener;

    public DatePickerDialog(Context context) {
        super(context);
        datePicker = new DatePicker(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                }
            }
        });
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.addView(cancel);
        buttons.addView(ok);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(datePicker);
        root.addView(buttons);
        setContentView(root);
    }

    /** 显示方式：1 贴底部，其他居中 */
    public void setDialogMode(int mode) {
        getWindow().setGravity(mode == 1 ? Gravity.BOTTOM : Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setDatePickListener(OnDatePickListener listener) {
        this.listener = listener;
    }

    public interface OnDatePickListener {
        void onClick(int year, int month, int day);
    }
}
