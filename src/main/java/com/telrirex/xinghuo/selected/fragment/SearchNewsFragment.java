/*
 * Shows a paged, keyword-searched news list in a RecyclerView wrapped in a SmartRefreshLayout.
 * setKeyWords stores the keyword and starts the layout's auto refresh. The refresh listener then
 * clears the list and calls getContentList for page 1, while pulling up calls getMoreContentList
 * for the page held in mPageNum. Both methods call the same endpoint with a page size of 20 and
 * handle the response on the main thread. There they end the refresh and load-more indicators and
 * either advance mPageNum or mark that no more data remains. onCreateView must run before
 * setKeyWords or autoRefresh, since both use refreshLayout.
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
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchNewsFragment extends BaseFragment {


    public static final int MODE_REFRESH = 1;

    public static final int MODE_LOAD_MORE = 2;

    /**
     * Static, so one value is shared by every instance; each successful response sets it to
     * MODE_REFRESH or MODE_LOAD_MORE, depending on which method received it.
     */
    public static int MODE = MODE_REFRESH;


    private static final String TAG = "SearchNewsFragment";

    /**
     * Holds every item loaded since the last refresh; the same list object is handed to the
     * adapter after each response.
     */
    private List<Object> mDataList = new ArrayList<>();
    private List<Object> mAddMoreDataList = new ArrayList<>();
    private NewsAdapter mAdapter;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Passed to the adapter only, not to the request; a channel set before onCreateView reaches
     * the adapter when the next refresh response arrives.
     */
    private int mChannelId = 0;
    private String keyWords = "";

    /**
     * Resets to page 1 and starts a refresh through refreshLayout, which stays null until
     * onCreateView has run.
     */
    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
        mPageNum = 1;
        autoRefresh();
    }

    /**
     * Before onCreateView the adapter does not exist yet, so the value is only stored and applied
     * on the next refresh response.
     */
    public void setChannelId(int channelId) {
        this.mChannelId = channelId;
        if (mAdapter != null) {
            mAdapter.setChannelId(channelId);
        }
    }

    /**
     * Next page to request, starting at 1; a successful response advances it only while pages
     * remain.
     */
    private int mPageNum = 1;

    private int mPageSize = 20;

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
        // Loads the page in mPageNum and appends it; the keyword read here is the one stored by
        // the last setKeyWords call.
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
     * Requests page mPageNum, which is 1 after a refresh, on the IO scheduler and replaces the
     * list with the result on the main thread.
     */
    private void getContentList(String keyword) {
        RetrofitManager.getRetrofit().create(ConfigApi.class).
                getNewsListByHome("", keyword, mPageNum, mPageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseListResponse<NewsBean>>() {
                    @Override
                    public void accept(BaseListResponse<NewsBean> response) throws Exception {
                        // A null response or null data leaves the list, the adapter and mPageNum
                        // unchanged, and ends both indicators.
                        if (response != null && response.getData() != null) {
                            MODE = MODE_REFRESH;
                            // Replaces rather than appends, so the list holds only the first page.
                            mDataList.clear();
                            mDataList.addAll(response.getData());
                            mAdapter.setChannelId(mChannelId);
                            mAdapter.setDataList(mDataList);
                            // Both indicators are ended with no delay, whichever one started the
                            // request.
                            refreshLayout.finishRefresh(0);
                            refreshLayout.finishLoadmore(0);

                            // mPageNum is the page just received. Example: with totalPage 3, a
                            // refresh of page 1 moves mPageNum to 2. The next load-more gets page
                            // 2 and moves it to 3. Page 3 then meets 3 <= 3, so load-more is
                            // switched off and mPageNum stays 3.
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
                        // The toast's text comes through the application, so a fragment no longer
                        // attached to a host shows it too.
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                        refreshLayout.finishRefresh(0);
                        refreshLayout.finishLoadmore(0);
                    }
                });
    }

    /**
     * Same request as getContentList, but for the page after the last one received, with results
     * appended; it leaves the adapter's channel id as it is.
     */
    private void getMoreContentList(String keyword) {
        RetrofitManager.getRetrofit().create(ConfigApi.class).
                getNewsListByHome("", keyword, mPageNum, mPageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseListResponse<NewsBean>>() {
                    @Override
                    public void accept(BaseListResponse<NewsBean> response) throws Exception {
                        if (response != null && response.getData() != null) {
                            MODE = MODE_LOAD_MORE;
                            // Appends to the items of earlier pages; a page that arrives empty
                            // still goes through the total-page check below.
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
                        // A failed request leaves mPageNum unchanged, so the next pull-up asks for
                        // the same page again.
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                        refreshLayout.finishRefresh(0);
                        refreshLayout.finishLoadmore(0);
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
