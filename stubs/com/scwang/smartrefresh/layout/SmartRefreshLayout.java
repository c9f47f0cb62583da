// Replacement for SmartRefreshLayout (com.scwang.smartrefresh:SmartRefreshLayout 1.1.x, not on Maven
// Central): a layout around one scrolling content view that asks its OnLoadMoreListener for more
// when the content is pulled up or scrolled to its end. It has no header or footer views; pull to
// refresh is not offered (the game turns it off).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    /** Set once setEnableLoadMore was called; a later listener then leaves enableLoadMore alone. */
    private boolean manualLoadMore;
    private boolean loading;
    /** When the current load-more started; finishLoadMore keeps the loading state 300 ms at least. */
    private long lastOpenTime;
    private OnLoadMoreListener loadMoreListener;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getContent();
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0) {
                        checkLoadMore();
                    }
                }
            });
        }
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downY - ev.getY() > touchSlop) {
            checkLoadMore();
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Starts a load-more when it is on, none is running and the content cannot scroll further down. */
    private void checkLoadMore() {
        View content = getContent();
        if (enableLoadMore && !loading && loadMoreListener != null && content != null
                && !content.canScrollVertically(1)) {
            loading = true;
            lastOpenTime = System.currentTimeMillis();
            loadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        int delay = (int) Math.min(Math.max(0, 300 - (System.currentTimeMillis() - lastOpenTime)), 300);
        postDelayed(() -> loading = false, delay);
        return this;
    }
}
