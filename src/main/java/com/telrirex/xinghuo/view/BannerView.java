package com.telrirex.xinghuo.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of banner pages, one per data item, built by a ViewFactory; start() turns the pages every few seconds.
 */
public class BannerView<T> extends ViewPager {
    private static final long INTERVAL = 3000;
    private ViewFactory<T> mViewFactory;
    private List<T> mDataList = new ArrayList<>();

    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            if (mDataList.size() > 1) {
                setCurrentItem((getCurrentItem() + 1) % mDataList.size());
                postDelayed(this, INTERVAL);
            }
        }
    };

    public interface ViewFactory<T> {
        View create(T item, int position, ViewGroup container);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewFactory(ViewFactory<T> viewFactory) {
        mViewFactory = viewFactory;
    }

    public void setDataList(List<T> dataList) {
        mDataList = dataList == null ? new ArrayList<T>() : dataList;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mViewFactory.create(mDataList.get(position), position, container);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void start() {
        removeCallbacks(mNextPage);
        postDelayed(mNextPage, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getAdapter() != null) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNextPage);
        super.onDetachedFromWindow();
    }
}
