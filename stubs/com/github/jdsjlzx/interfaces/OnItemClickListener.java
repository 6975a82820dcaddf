/*
 * Stand-in for LRecyclerView 1.5.4.3 (com.github.jdsjlzx, not served): row click callback.
 */
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
