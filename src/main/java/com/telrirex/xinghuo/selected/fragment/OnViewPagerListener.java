package com.telrirex.xinghuo.selected.fragment;

/**
 * Callbacks a paging view reports: setup complete, page selected, page released.
 */
public interface OnViewPagerListener {
    /**
     * 初始化完毕时调用
     */
    void onInitComplete();

    /**
     * 当前选中的条目
     */
    void onPageSelected(int position, boolean isBottom);

    /**
     * 释放掉当前这个页面
     */
    void onPageRelease(boolean isNext, int position);

}
