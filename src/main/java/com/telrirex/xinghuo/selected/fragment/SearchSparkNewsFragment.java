/*
 * Shows a paged, keyword-searched news list from the getNewsListByXingHuo endpoint in a
 * RecyclerView inside a SmartRefreshLayout. setKeyWords stores the keyword and starts the layout's
 * auto refresh. The refresh listener clears the items and calls getContentList for page 1, while
 * pulling up calls getMoreContentList for the page in mPageNum. Every request's subscription is
 * added to mDisposables, which onDestroyView clears so no pending response reaches the destroyed
 * view. refreshLayout is set in onCreateView, so setKeyWords and autoRefresh need the view to
 * exist first.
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
import com.telrirex.xinghuo.selected.adapter.NewsAdapter;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchSparkNewsFragment extends BaseFragment {


    public static final int MODE_REFRESH = 1;

    public static final int MODE_LOAD_MORE = 2;

    /**
     * Static and public, so all instances share it; a successful refresh response writes
     * MODE_REFRESH and a load-more response writes MODE_LOAD_MORE.
     */
    public static int MODE = MODE_REFRESH;


    private static final String TAG = "SearchSparkNewsFragment";

    /**
     * Items of all pages since the last refresh, passed as the same list object to the adapter
     * each time.
     */
    private List<Object> mDataList = new ArrayList<>();
    private List<Object> mAddMoreDataList = new ArrayList<>();
    private NewsAdapter mAdapter;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private int mChannelId = 0;

    /**
     * Forwards to the adapter once it exists; otherwise the stored value reaches it on the next
     * refresh response.
     */
    public void setChannelId(int channelId) {
        this.mChannelId = channelId;
        if (mAdapter != null) {
            mAdapter.setChannelId(channelId);
        }
    }

    private String keyWords = "";

    /**
     * The page is reset here and again in the refresh listener, so the request asks for page 1
     * either way. autoRefresh needs refreshLayout, so this call must come after onCreateView.
     */
    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
        mPageNum = 1;
        autoRefresh();
    }


    /**
     * Page number to ask for next; it advances by one after each response showing that more pages
     * remain.
     */
    private int mPageNum = 1;

    private int mPageSize = 20;
    /**
     * Collects the subscriptions of every request so they can be disposed together when the view
     * goes away.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setHasFixedSize(true);
        mAdapter = new NewsAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        refreshLayout = view.findViewById(R.id.refresh_layout);


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh, by a pull or by setKeyWords, restarts at page 1 with load-more on.
                mDataList.clear();
                mPageNum = 1;
                refreshLayout.resetNoMoreData();
                getContentList(keyWords);
            }
        });

        // Requests the page in mPageNum using the keyword from the last setKeyWords call.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                getMoreContentList(keyWords);
            }
        });
        return view;
    }

    public void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    /**
     * Subscribes on the IO scheduler and observes on the main thread, so the list, the adapter and
     * refreshLayout are touched only on the UI thread; the returned Disposable goes into
     * mDisposables.
     */
    private void getContentList(String keyword) {
        mDisposables.add(RetrofitManager.getRetrofit().create(ConfigApi.class).
                getNewsListByXingHuo("", keyword, mPageNum, mPageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseListResponse<NewsBean>>() {
                    @Override
                    public void accept(BaseListResponse<NewsBean> response) throws Exception {
                        // When the response or its data is null, nothing is updated and the page
                        // number stays as it is; both indicators end.
                        if (response != null && response.getData() != null) {
                            MODE = MODE_REFRESH;
                            mDataList.clear();
                            mDataList.addAll(response.getData());
                            // The channel id is applied again on each refresh, which covers a
                            // setChannelId call made before the adapter existed.
                            mAdapter.setChannelId(mChannelId);
                            mAdapter.setDataList(mDataList);
                            refreshLayout.finishRefresh(0);
                            refreshLayout.finishLoadmore(0);


                            // Example: a response with totalPage 1 for page 1 switches load-more
                            // off at once and leaves mPageNum at 1; with totalPage 2, mPageNum
                            // becomes 2 for the next pull-up.
                            if (response.getTotalPage() <= mPageNum) {
                                refreshLayout.finishLoadmoreWithNoMoreData();// 关闭刷新并且标记没有更多数据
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

    /**
     * Fetches the next page with the same parameters and appends it instead of replacing the list.
     */
    private void getMoreContentList(String keyword) {
        mDisposables.add(RetrofitManager.getRetrofit().create(ConfigApi.class).
                getNewsListByXingHuo("", keyword, mPageNum, mPageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseListResponse<NewsBean>>() {
                    @Override
                    public void accept(BaseListResponse<NewsBean> response) throws Exception {
                        if (response != null && response.getData() != null) {
                            MODE = MODE_LOAD_MORE;
                            // Appending keeps all earlier pages in mDataList, so the adapter
                            // receives the whole list, not just the new page.
                            mDataList.addAll(response.getData());
                            mAdapter.setDataList(mDataList);
                            refreshLayout.finishRefresh(0);
                            refreshLayout.finishLoadmore(0);

                            if (response.getTotalPage() <= mPageNum) {
                                refreshLayout.finishLoadmoreWithNoMoreData();// 关闭刷新并且标记没有更多数据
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
                        // On failure mPageNum is not advanced, so another pull-up retries the same
                        // page.
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                        refreshLayout.finishRefresh(0);
                        refreshLayout.finishLoadmore(0);
                    }
                }));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes every pending request but leaves the container usable, so requests made
        // after the view is recreated are tracked again. After dispose, each later add would be
        // disposed at once.
        mDisposables.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
