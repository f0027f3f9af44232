// Replacement for SmartRefreshLayout's RefreshLayout (1.0.x API): the type the listeners receive.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void finishRefresh(int delayed);

    void finishRefresh(boolean success);

    void finishLoadmore(int delayed);

    void finishLoadmore(boolean success);

    void finishLoadmoreWithNoMoreData();

    void resetNoMoreData();
}
