// Small working replacement for SmartRefreshLayout (1.0.x API). It wraps one content view: a pull down at the
// top calls the OnRefreshListener; a pull up at the bottom, or (with auto load-more) a RecyclerView or
// NestedScrollView scrolled to its end, calls the OnLoadmoreListener until finishLoadmoreWithNoMoreData;
// autoRefresh and autoLoadmore call them from the main thread after the given delay.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike the library, no header or footer is drawn. A pull only moves the content by half the
 * finger travel and springs back, and the refreshing or loading state shows nothing on screen.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mEnableRefresh = true, mEnableLoadmore = true, mEnableAutoLoadmore = true;
    private boolean mRefreshing, mLoading, mNoMoreData, mDragging;
    private float mDownY;
    private final int mTouchSlop, mTriggerDistance;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            onContentScrolled(recyclerView, dy);
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    public void setEnableAutoLoadmore(boolean enable) {
        mEnableAutoLoadmore = enable;
    }

    public void autoRefresh() {
        autoRefresh(0);
    }

    /**
     * The listener is called straight after the delay, without the header animation the library
     * plays first.
     */
    public void autoRefresh(int delayed) {
        postDelayed(this::startRefresh, delayed);
    }

    public void autoLoadmore(int delayed) {
        postDelayed(this::startLoadmore, delayed);
    }

    @Override
    public void finishRefresh(int delayed) {
        postDelayed(() -> mRefreshing = false, delayed);
    }

    @Override
    public void finishRefresh(boolean success) {
        // Ends at once and ignores success, whereas the library closes its header with an
        // animation that reflects the result.
        mRefreshing = false;
    }

    @Override
    public void finishLoadmore(int delayed) {
        postDelayed(() -> mLoading = false, delayed);
    }

    @Override
    public void finishLoadmore(boolean success) {
        mLoading = false;
    }

    @Override
    public void finishLoadmoreWithNoMoreData() {
        // Only stops further load-more here; the library also shows its no-more-data footer.
        mLoading = false;
        mNoMoreData = true;
    }

    @Override
    public void resetNoMoreData() {
        mNoMoreData = false;
    }

    private void startRefresh() {
        if (mEnableRefresh && !mRefreshing && mRefreshListener != null) {
            mRefreshing = true;
            mRefreshListener.onRefresh(this);
        }
    }

    private boolean canLoadmore() {
        return mEnableLoadmore && !mNoMoreData && !mLoading && !mRefreshing && mLoadmoreListener != null;
    }

    private void startLoadmore() {
        if (canLoadmore()) {
            mLoading = true;
            mLoadmoreListener.onLoadmore(this);
        }
    }

    /** The view whose scroll position decides the gestures: the first scrolling view inside the content. */
    private View scrollTarget() {
        View content = getChildAt(0);
        View target = content == null ? null : findScrolling(content);
        return target != null ? target : content;
    }

    private static View findScrolling(View v) {
        if (v instanceof ScrollingView || v instanceof ScrollView || v instanceof AbsListView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findScrolling(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View target = scrollTarget();
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).removeOnScrollListener(mScrollListener);
            ((RecyclerView) target).addOnScrollListener(mScrollListener);
        } else if (target instanceof NestedScrollView) {
            ((NestedScrollView) target).setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)
                    (v, x, y, oldX, oldY) -> onContentScrolled(v, y - oldY));
        }
    }

    /** Scrolling down to the end of the content loads more when auto load-more is on. */
    private void onContentScrolled(View target, int dy) {
        if (dy > 0 && mEnableAutoLoadmore && !target.canScrollVertically(1)) {
            startLoadmore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        View target = scrollTarget();
        if (target == null || mRefreshing) {
            return false;
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
            mDragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            float dy = e.getY() - mDownY;
            mDragging = dy > mTouchSlop && mEnableRefresh && !target.canScrollVertically(-1)
                    || dy < -mTouchSlop && canLoadmore() && !target.canScrollVertically(1);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        View content = getChildAt(0);
        if (content == null) {
            return false;
        }
        float offset = (e.getY() - mDownY) / 2;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onInterceptTouchEvent(e);
                break;
            case MotionEvent.ACTION_MOVE:
                if (onInterceptTouchEvent(e)) {
                    content.setTranslationY(offset);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    content.animate().translationY(0);
                    if (e.getActionMasked() == MotionEvent.ACTION_UP && offset >= mTriggerDistance) {
                        startRefresh();
                    } else if (e.getActionMasked() == MotionEvent.ACTION_UP && -offset >= mTriggerDistance) {
                        startLoadmore();
                    }
                }
                break;
        }
        return true;
    }
}
