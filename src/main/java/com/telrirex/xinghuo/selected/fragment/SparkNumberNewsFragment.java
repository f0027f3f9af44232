/*
 * Shows a pull-to-refresh news list for one channel, with an optional banner list as its first
 * entry. A refresh clears the shared list and resets paging, then requests the banner list and, on
 * success or failure alike, goes on to the first content page; load-more requests the next content
 * page directly. Each successful content response appends its items to mDataList, hands the whole
 * list to the adapter and advances mPageNum until the server's total page count is reached. Every
 * request is kept in mDisposables, which is cleared when the view is destroyed.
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
import com.telrirex.xinghuo.selected.adapter.SparkNewsAdapter;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SparkNumberNewsFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SparkNewsAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;
    private static final String TAG = "SparkNumberNewsFragment";
    /**
     * Sent as a string with each content request. The first refresh fires from onCreateView, so
     * setChannelId has to be called before the view is created for that first load to use it.
     */
    private int mChannelId = 0;
    /**
     * Holds Object rather than NewsBean because the first entry may be the banner response's whole
     * list, followed by the individual news items.
     */
    private List<Object> mDataList = new ArrayList<>();
    /**
     * Number of the next content page to request; it starts at 1 and is advanced only by a
     * successful content response that is not the last page.
     */
    private int mPageNum = 1;
    private int mPageSize = 20;
    private CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * 正在刷新
     */
    public final static int MODE_REFRESH = 1;
    /**
     * 正在加载更多
     */
    public final static int MODE_LOAD_MORE = 2;
    /**
     * Static, so one value is shared by every instance of this class: whichever content response
     * arrived last, from refresh or load-more, decides it.
     */
    public static int MODE = MODE_REFRESH;

    public void setChannelId(int channelId) {
        mChannelId = channelId;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // RecyclerView
        View rootView = inflater.inflate(R.layout.base_fragment_list, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        recyclerView.setHasFixedSize(true);
        mAdapter = new SparkNewsAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing first lets the banner list land at index 0 of an empty list; the
                // adapter is handed the list again only when the content page arrives.
                mDataList.clear();

                mPageNum = 1;
                mPageSize = 20;
                // Lifts the no-more-data state that a previous last page set, so load-more works
                // again after a refresh.
                refreshlayout.resetNoMoreData();
                getBannerList();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getMoreContentList();
            }
        });
        // The initial load goes through the refresh listener above, so it runs the same
        // banner-then-content path as a pull.
        autoRefresh();
        return rootView;
    }

    /**
     * 使 refresh 到达 Loading 状态，并自动触发回调函数
     */
    public void autoRefresh() {
        refreshLayout.autoRefresh(0);
    }



    /**
     * Requests page mPageNum of the channel's news and appends it after whatever mDataList already
     * holds, including a banner entry from getBannerList, whose callbacks are the only callers.
     */
    private void getContentList() {
        mDisposables.add(RetrofitManager.getRetrofit().create(ConfigApi.class).getNewsListByXingHuo(String.valueOf(mChannelId), "", mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseListResponse<NewsBean>>() {
                    @Override
                    public void accept(BaseListResponse<NewsBean> contentResponse) throws Exception {
                        // A null response or null data leaves the list and paging untouched and
                        // ends both indicators.
                        if (contentResponse != null && contentResponse.getData() != null) {

                            MODE = MODE_REFRESH;

                            mDataList.addAll(contentResponse.getData());
                            mAdapter.setDataList(mDataList);

                            refreshLayout.finishRefresh(0);
                            refreshLayout.finishLoadmore(0);
                            // Example: with a total of 3 pages, responses for pages 1 and 2
                            // advance mPageNum to 2 and then 3; the response for page 3 meets 3 <=
                            // 3, so the layout is told there is no more data and mPageNum stays 3.
                            if (contentResponse.getTotalPage() <= mPageNum) {
                                refreshLayout.finishLoadmoreWithNoMoreData();
                            } else {
                                mPageNum++;
                            }
                        } else {
                            refreshLayout.finishRefresh(0);
                            refreshLayout.finishLoadmore(0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure shows a toast and ends both indicators; the list and mPageNum
                        // keep their values.
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                        refreshLayout.finishRefresh(0);
                        refreshLayout.finishLoadmore(0);
                    }
                }));
    }

    /**
     * Requests the banner list with the fixed argument "2"; a non-empty list is inserted as one
     * entry at index 0. Both callbacks go on to getContentList, so a failed banner request still
     * loads the content page, with a toast shown.
     */
    private void getBannerList() {
        mDisposables.add(RetrofitManager.getRetrofit().create(ConfigApi.class).getXingHuoTuiJianList("2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseListResponse<NewsBean>>() {
                    @Override
                    public void accept(BaseListResponse<NewsBean> contentResponse) throws Exception {
                        if (contentResponse != null && contentResponse.getData() != null && !contentResponse.getData().isEmpty()) {

                            // the whole banner list goes in as the first item
                            mDataList.add(0, contentResponse.getData());
                        }
                        getContentList();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                        getContentList();
                    }
                }));
    }

    /**
     * Same request and result handling as getContentList, except that MODE becomes MODE_LOAD_MORE
     * and no banner step comes first; the page asked for is the mPageNum left by the last success.
     */
    private void getMoreContentList() {
        mDisposables.add(RetrofitManager.getRetrofit().create(ConfigApi.class).getNewsListByXingHuo(String.valueOf(mChannelId), "", mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseListResponse<NewsBean>>() {
                    @Override
                    public void accept(BaseListResponse<NewsBean> contentResponse) throws Exception {
                        if (contentResponse != null && contentResponse.getData() != null) {
                            MODE = MODE_LOAD_MORE;

                            mDataList.addAll(contentResponse.getData());
                            mAdapter.setDataList(mDataList);

                            refreshLayout.finishRefresh(0);
                            refreshLayout.finishLoadmore(0);
                            if (contentResponse.getTotalPage() <= mPageNum) {
                                refreshLayout.finishLoadmoreWithNoMoreData();
                            } else {
                                mPageNum++;
                            }
                        } else {
                            refreshLayout.finishRefresh(0);
                            refreshLayout.finishLoadmore(0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                        refreshLayout.finishRefresh(0);
                        refreshLayout.finishLoadmore(0);
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes every pending request so no callback touches the destroyed views, while
        // the container stays usable for requests made if the view is created again.
        mDisposables.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
