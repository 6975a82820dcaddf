/*
 * A RecyclerView whose nested scrolling is off, so its scrolling is not passed to an outer
 * scrolling parent.
 */
package com.elsanex.lawtree.cp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 嵌在列表行里的 RecyclerView：自身不滚动，按内容撑开高度，滚动交给外层列表
 */
public class ParentRecyclerView extends RecyclerView {

    public ParentRecyclerView(Context context) {
        // Chains to the two-argument constructor, so views built in code are set up the same way.
        this(context, null);
    }

    public ParentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }
}
