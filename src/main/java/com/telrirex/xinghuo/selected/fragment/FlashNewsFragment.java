/*
 * Shows a pull-to-refresh list of news items for one channel, fetched page by page. Creating the
 * view triggers a refresh, which clears the list, restarts at page 1 and re-enables load-more.
 * Load-more appends the next page. Both paths compare the response's total page count with
 * mPageNum to decide whether more pages remain.
 */
package com.telrirex.xinghuo.selected.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.ConfigApi;
import com.telrirex.xinghuo.app.BaseFragment;
import com.telrirex.xinghuo.model.BaseListResponse;
import com.telrirex.xinghuo.model.NewsBean;
import com.telrirex.xinghuo.selected.adapter.FlashNewsAdapter;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FlashNewsFragment extends BaseFragment {

    public static final int MODE_LOAD_MORE = 2;
    public static final int MODE_REFRESH = 1;
    /**
     * Static, so one value is shared by every instance of this fragment.
     */
    public static int MODE = 1;
    private static final String TAG = "FlashNewsFragment";
    private int mChannelId = 0;
    
    private RecyclerView recyclerView;
    private FlashNewsAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;

    private List<Object> mDataList = new ArrayList<>();
    private List<Object> mAddMoreDataList = new ArrayList<>();

    /**
     * Next page to request; it stays put on the last page instead of advancing past it.
     */
    private int mPageNum = 1;
    private int mPageSize = 10;

    public void setChannelId(int channelId) {
        this.mChannelId = channelId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setHasFixedSize(true);

        mAdapter = new FlashNewsAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mDataList.clear();
                mPageNum = 1;
                // A previous pass may have called finishLoadmoreWithNoMoreData; without this
                // reset, load-more would stay disabled after the refresh.
                refreshLayout.resetNoMoreData();
                getContentList();
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getMoreContentList();
            }
        });

        // The first page is loaded through the refresh listener, so the first load runs the same
        // clear-and-reset steps as a manual refresh.
        autoRefresh();
        return view;
    }

    public void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    /**
     * Requests page mPageNum of the 24-hour news list on an IO thread and handles it on the main
     * thread. The channel ID is sent as a string, and the second argument is empty. The result is
     * appended to mDataList, which the refresh listener has just cleared.
     */
    private void getContentList() {
        RetrofitManager.getRetrofit().create(ConfigApi.class)
                .getNewsListBy24(String.valueOf(mChannelId), "", mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseListResponse<NewsBean>>() {
                            @Override
                            public void accept(BaseListResponse<NewsBean> response) throws Exception {

                                // A null response or null data leaves the list and the page number
                                // unchanged, and ends both indicators.
                                if (null == response || response.getData() == null) {
                                    // A delay of 0 ends the indicators at once.
                                    refreshLayout.finishRefresh(0);
                                    refreshLayout.finishLoadmore(0);
                                    return;
                                }
                                MODE = MODE_REFRESH;
                                mDataList.addAll(response.getData());
                                mAdapter.setDataList(mDataList);

                                refreshLayout.finishRefresh(0);
                                refreshLayout.finishLoadmore(0);
                                // With a total of 3 pages and mPageNum 3, load-more is shut off
                                // and the page stays 3. With mPageNum 1, it becomes 2. A total of
                                // 0 also counts as the last page.
                                if (response.getTotalPage() <= mPageNum) {
                                    refreshLayout.finishLoadmoreWithNoMoreData();
                                } else {
                                    mPageNum++;
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastUtils.INSTANCE.showToast(R.string.request_failed);
                                refreshLayout.finishRefresh(0);
                                refreshLayout.finishLoadmore(0);
                            }
                        });
    }

    /**
     * Same request as getContentList, but for the next page, and it only touches the load-more
     * indicator.
     */
    private void getMoreContentList() {
        RetrofitManager.getRetrofit().create(ConfigApi.class)
                .getNewsListBy24(String.valueOf(mChannelId), "", mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseListResponse<NewsBean>>() {
                            @Override
                            public void accept(BaseListResponse<NewsBean> response) throws Exception {

                                // Null data ends load-more without advancing the page, so the next
                                // pull asks for the same page again.
                                if (null == response || response.getData() == null) {
                                    refreshLayout.finishLoadmore(0);
                                    return;
                                }
                                MODE = MODE_LOAD_MORE;
                                mDataList.addAll(response.getData());
                                mAdapter.setDataList(mDataList);

                                refreshLayout.finishLoadmore(0);
                                if (response.getTotalPage() <= mPageNum) {
                                    refreshLayout.finishLoadmoreWithNoMoreData();
                                } else {
                                    mPageNum++;
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // The page number is unchanged on error, so the next load-more
                                // retries the same page.
                                ToastUtils.INSTANCE.showToast(R.string.request_failed);
                                refreshLayout.finishLoadmore(0);
                            }
                        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
