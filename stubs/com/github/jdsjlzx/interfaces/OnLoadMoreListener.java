/*
 * Stand-in for LRecyclerView 1.5.4.3 (com.github.jdsjlzx, not served): load-more callback.
 */
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
