/*
 * Measures with an AT_MOST height of Integer.MAX_VALUE >> 2, a near-unbounded size small enough to
 * fit beside the mode bits, so the grid grows as tall as all its rows.
 */
package com.elsanex.lawtree.kotlin.view

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/**
 * 不滚动的 GridView：按全部内容的高度测量，可放在列表的行里
 */
class NoScrollGridView(context: Context, attrs: AttributeSet?) : GridView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
