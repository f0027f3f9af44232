package com.telrirex.xinghuo.selected.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * LinearLayoutManager that pages one full item at a time and reports pages to an OnViewPagerListener:
 * onInitComplete after the first layout with items, then, each time a scroll settles on another page,
 * onPageRelease for the page left and onPageSelected for the page shown.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mOnViewPagerListener;
    private boolean mInitComplete;
    private int mPosition;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mOnViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mSnapHelper.attachToRecyclerView(view);
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // Only the visible page is laid out, so a settled page is child 0.
        return 0;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (!mInitComplete && mOnViewPagerListener != null && getChildCount() > 0) {
            mInitComplete = true;
            mPosition = getPosition(getChildAt(0));
            // Posted: the listener adds the player to the page, which must not happen mid-layout.
            postOnAnimation(new Runnable() {
                @Override
                public void run() {
                    mOnViewPagerListener.onInitComplete();
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE || mOnViewPagerListener == null) {
            return;
        }
        View snapView = mSnapHelper.findSnapView(this);
        if (snapView == null) {
            return;
        }
        int[] distance = mSnapHelper.calculateDistanceToFinalSnap(this, snapView);
        if (distance[0] != 0 || distance[1] != 0) {
            // The snap helper scrolls on to the page and reports idle again when it sits there.
            return;
        }
        int position = getPosition(snapView);
        if (position != mPosition) {
            mOnViewPagerListener.onPageRelease(position > mPosition, mPosition);
            mPosition = position;
        }
        mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
    }
}
