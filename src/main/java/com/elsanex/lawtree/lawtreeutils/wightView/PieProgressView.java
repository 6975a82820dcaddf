/*
 * Plain View with only the inflation constructor; it draws nothing beyond what View itself draws.
 */
package com.elsanex.lawtree.lawtreeutils.wightView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 饼状进度视图：页面只把它当作字段类型持有，不设进度。
 */
public class PieProgressView extends View {

    public PieProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
