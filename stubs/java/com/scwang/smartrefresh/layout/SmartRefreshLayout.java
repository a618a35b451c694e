// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves
// (only the 2.x kernel, in another package, is). Own small code written from the app's calls: a
// ViewGroup that lays out its content child with a header above and a footer below it. A pull down
// at the top of the content, or autoRefresh(), starts a refresh and calls the OnRefreshListener; a
// pull up at its end calls the OnLoadMoreListener, unless there is no more data. The header or
// footer stays open until finishRefresh()/finishLoadMore().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Lays out one content child between a header and a footer and shifts them by offset while pulled,
 * refreshing or loading; every change jumps straight to its new place through requestLayout,
 * whereas the library animates the pull back and the opening.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int IDLE = 0, DRAGGING = 1, REFRESHING = 2, LOADING = 3;

    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true, enableLoadMore, loadMoreSet, noMoreData;
    private boolean headerTranslation = true, footerTranslation = true;
    private int state = IDLE;
    private int offset; // > 0: header open by that much, < 0: footer open
    private float downY;
    private boolean dragDown;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setRefreshHeader(new ClassicsHeader(context));
        setRefreshFooter(new ClassicsFooter(context));
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (this.header != null) removeView(this.header.getView());
        this.header = header;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) removeView(this.footer.getView());
        this.footer = footer;
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Load-more turns on with its listener, unless setEnableLoadMore chose otherwise. */
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!loadMoreSet) enableLoadMore = listener != null;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        loadMoreSet = true;
        return this;
    }

    public SmartRefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        headerTranslation = enabled;
        requestLayout();
        return this;
    }

    public SmartRefreshLayout setEnableFooterTranslationContent(boolean enabled) {
        footerTranslation = enabled;
        requestLayout();
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (state != LOADING) footer.onStateChanged(noMoreData ? RefreshInternal.NO_MORE : RefreshInternal.PULL);
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (state != IDLE || !enableRefresh) return false;
        startRefresh();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // The header closes at once after DONE is set, so its finished text is hardly seen,
        // whereas the library keeps it shown for the header's finish duration before closing.
        if (state == REFRESHING) {
            header.onStateChanged(RefreshInternal.DONE);
            settle();
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (state == LOADING) {
            footer.onStateChanged(noMoreData ? RefreshInternal.NO_MORE : RefreshInternal.DONE);
            settle();
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        return setNoMoreData(true);
    }

    private void startRefresh() {
        state = REFRESHING;
        header.onStateChanged(RefreshInternal.WORKING);
        moveTo(threshold(header));
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        state = LOADING;
        footer.onStateChanged(RefreshInternal.WORKING);
        moveTo(-threshold(footer));
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    private void settle() {
        state = IDLE;
        moveTo(0);
    }

    private void moveTo(int offset) {
        this.offset = offset;
        requestLayout();
    }

    private int threshold(RefreshInternal part) {
        int h = part.getView().getMeasuredHeight();
        return h > 0 ? h : part.getView().getMinimumHeight();
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header.getView() && child != footer.getView()) return child;
        }
        return null;
    }

    /** Starts a drag when the move goes past the slop towards an end that the content has reached. */
    private boolean startDrag(float y) {
        View content = content();
        float dy = y - downY;
        boolean down = dy > touchSlop && enableRefresh && (content == null || !content.canScrollVertically(-1));
        boolean up = dy < -touchSlop && enableLoadMore && !noMoreData && (content == null || !content.canScrollVertically(1));
        if (state == IDLE && (down || up)) {
            state = DRAGGING;
            dragDown = down;
            downY = y;
        }
        return state == DRAGGING;
    }

    /**
     * Drags are caught only by intercepting touch events, whereas the library also takes part in
     * nested scrolling as a NestedScrollingParent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startDrag(ev.getY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!startDrag(ev.getY())) return false;
                // The pull follows half the finger's travel with no upper limit, whereas the
                // library damps the drag and caps it at a multiple of the header or footer height.
                int pulled = (int) ((ev.getY() - downY) / 2);
                pulled = dragDown ? Math.max(pulled, 0) : Math.min(pulled, 0);
                RefreshInternal part = dragDown ? header : footer;
                part.onStateChanged(Math.abs(pulled) >= threshold(part) ? RefreshInternal.RELEASE : RefreshInternal.PULL);
                moveTo(pulled);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state != DRAGGING) return false;
                state = IDLE;
                if (offset > 0 && offset >= threshold(header) && enableRefresh) startRefresh();
                else if (offset < 0 && -offset >= threshold(footer) && enableLoadMore) startLoadMore();
                else moveTo(0);
                return true;
            default:
                return state == DRAGGING;
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        measureChildren(widthSpec, heightSpec);
        View content = content();
        int w = content == null ? 0 : content.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
        int h = content == null ? 0 : content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthSpec), resolveSize(h, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop(), bottom = b - t - getPaddingBottom();
        int shift = offset > 0 ? (headerTranslation ? offset : 0) : (footerTranslation ? offset : 0);
        View content = content();
        if (content != null) {
            content.layout(left, top + shift, left + content.getMeasuredWidth(), top + shift + content.getMeasuredHeight());
        }
        View h = header.getView(), f = footer.getView();
        int headerBottom = top + Math.max(offset, 0);
        h.layout(left, headerBottom - h.getMeasuredHeight(), left + h.getMeasuredWidth(), headerBottom);
        int footerTop = bottom + Math.min(offset, 0);
        f.layout(left, footerTop, left + f.getMeasuredWidth(), footerTop + f.getMeasuredHeight());
    }
}
