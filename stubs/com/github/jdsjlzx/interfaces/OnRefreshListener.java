/*
 * Stand-in for LRecyclerView 1.5.4.3 (com.github.jdsjlzx, not served): pull-to-refresh callback.
 */
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
