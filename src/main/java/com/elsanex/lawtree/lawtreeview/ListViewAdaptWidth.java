/*
 * ListView that, when the parent does not fix its width, sizes itself to its widest row plus
 * horizontal padding. onMeasure builds each adapter row, measures it without limits and keeps the
 * largest width. It caps that width under AT_MOST and then passes an exact width to ListView's own
 * measuring.
 */
package com.elsanex.lawtree.lawtreeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 宽度随内容变化的 ListView：宽度取最宽一行
 */
public class ListViewAdaptWidth extends ListView {

    public ListViewAdaptWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ListAdapter adapter = getAdapter();
        if (adapter != null && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = 0;
            View row = null;
            for (int i = 0; i < adapter.getCount(); i++) {
                // The previous row is passed back as convertView, so the adapter can reuse one
                // view instead of inflating a view for every row.
                row = adapter.getView(i, row, this);
                if (row.getLayoutParams() == null) {
                    row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                width = Math.max(width, row.getMeasuredWidth());
            }
            width += getPaddingLeft() + getPaddingRight();
            // Example: the widest row is 180px and the padding is 10 on each side, which gives
            // 200. Under AT_MOST 150 the width becomes 150; under UNSPECIFIED it stays 200.
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
                width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
