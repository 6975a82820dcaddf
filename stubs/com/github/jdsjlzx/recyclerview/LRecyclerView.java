/*
 * Stand-in for LRecyclerView 1.5.4.3 (com.github.jdsjlzx, not served): a RecyclerView that calls
 * its refresh listener when pulled down at the top and its load-more listener when scrolled to the
 * last row, each only while enabled; load-more stops once setNoMore(true) until the next refresh.
 */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean noMore;
    private boolean loading;
    private float downY;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setRefreshProgressStyle(int style) {
    }

    public void setNoMore(boolean noMore) {
        loading = false;
        this.noMore = noMore;
    }

    /** Ends a refresh or load-more round; the page size is the library's, not used here. */
    public void refreshComplete(int pageSize) {
        loading = false;
    }

    /** Starts a refresh as a pull-down would. */
    public void refresh() {
        if (pullRefreshEnabled && refreshListener != null && !loading) {
            loading = true;
            noMore = false;
            refreshListener.onRefresh();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && !canScrollVertically(-1)
                && e.getY() - downY > getHeight() / 4f) {
            refresh();
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && loadMoreEnabled && loadMoreListener != null && !loading && !noMore
                && getLayoutManager() instanceof LinearLayoutManager && getAdapter() != null) {
            LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
            if (manager.findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
                loading = true;
                loadMoreListener.onLoadMore();
            }
        }
    }
}
