/*
 * Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo:pickerview 3.x, old API), which is
 * not served: a dialog that lists the given options (IPickerViewData's text, else toString()) and
 * calls back with the index of the one tapped; with a second level, the options under the chosen
 * first one are offered next and the callback gets both indexes.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Builder builder;
    private List<T> options = new ArrayList<>();
    private List<List<T>> options2;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setPicker(List<T> options) {
        this.options = options == null ? new ArrayList<T>() : options;
    }

    public void setPicker(List<T> options, List<List<T>> options2) {
        setPicker(options);
        this.options2 = options2;
    }

    public void show() {
        offer(options, (d, which) -> {
            if (options2 == null) {
                builder.listener.onOptionsSelect(which, 0, 0, ((AlertDialog) d).getListView());
            } else {
                offer(options2.get(which), (d2, which2) -> builder.listener.onOptionsSelect(which, which2, 0, ((AlertDialog) d2).getListView()));
            }
        });
    }

    private void offer(List<T> list, android.content.DialogInterface.OnClickListener listener) {
        CharSequence[] items = new CharSequence[list.size()];
        for (int i = 0; i < items.length; i++) {
            T option = list.get(i);
            items[i] = option instanceof IPickerViewData ? ((IPickerViewData) option).getPickerViewText() : String.valueOf(option);
        }
        new AlertDialog.Builder(builder.context)
                .setItems(items, listener)
                .setNegativeButton("取消", null)
                .create().show();
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
