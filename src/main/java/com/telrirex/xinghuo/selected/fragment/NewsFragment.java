/*
 * Shows a paged news list for one channel in a RecyclerView inside a SmartRefreshLayout.
 * Pull-to-refresh empties the collected list, sets the page counter back to 1 and fetches the
 * first page. Load-more fetches the page held in mPageNum and appends it. Both request paths share
 * mDataList, mPageNum and the refresh layout. After each successful response they either advance
 * mPageNum or mark the footer as having no more data. Requests run on the io scheduler and results
 * arrive on the main thread. Every subscription goes into mDisposables, which is cleared when the
 * view is destroyed.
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

public class NewsFragment extends BaseFragment {
    private static final String TAG = NewsFragment.class.getSimpleName();

    /**
     * MODE is static, so every instance of this class shares one value. Each successful response
     * writes MODE_REFRESH or MODE_LOAD_MORE to record which kind of load last succeeded.
     */
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOAD_MORE = 2;
    public static int MODE = MODE_REFRESH;

    private RecyclerView recyclerView;
    private NewsAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Holds every item loaded since the last refresh. The same list object is handed to the
     * adapter after each response, and only the refresh listener empties it.
     */
    private List<Object> mDataList = new ArrayList<>();
    private List<Object> mAddMoreDataList = new ArrayList<>();

    private int mChannelId = 0;

    /**
     * The 1-based number of the next page to request. It grows by one after a successful page when
     * more pages remain, and the refresh listener sets it back to 1.
     */
    private int mPageNum = 1;
    private int mPageSize = 20;
    /**
     * Lives as long as the fragment, not its view. onDestroyView uses clear rather than dispose so
     * the container still accepts subscriptions made when the view is built again.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();


    /**
     * Stores the channel used by later requests and passes it to the adapter once the adapter
     * exists. It does not start a reload, so a new channel appears only after the next refresh.
     * Before onCreateView the adapter is null, and it gets the channel when the first refresh
     * succeeds.
     */
    public void setChannelId(int channelId) {
        mChannelId = channelId;
        if (mAdapter != null) {
            mAdapter.setChannelId(mChannelId);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setHasFixedSize(true);
        // 设置Adapter
        mAdapter = new NewsAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The list and page counter are reset before the request, so the response lands in
                // an empty list as page 1. resetNoMoreData turns the load-more footer back on
                // after an earlier last page turned it off.
                mDataList.clear();
                mPageNum = 1;
                refreshlayout.resetNoMoreData();
                getContentList();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getMoreContentList();
            }
        });
        // Starts the first load as soon as the view is built, through the refresh listener above.
        autoRefresh();

        return view;
    }

    /**
     * Uses refreshLayout, so it works only after onCreateView has assigned it.
     */
    public void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    /**
     * Fetches page mPageNum for the current channel on the io scheduler and handles the result on
     * the main thread. A null response or null data changes nothing but ends both indicators.
     */
    private void getContentList() {
        ConfigApi api = RetrofitManager.getRetrofit().create(ConfigApi.class);
        mDisposables.add(api.getNewsListByHome(String.valueOf(mChannelId), "", mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseListResponse<NewsBean>>() {
                               @Override
                               public void accept(BaseListResponse<NewsBean> newsBeanBaseListResponse) throws Exception {
                                   if (newsBeanBaseListResponse != null && newsBeanBaseListResponse.getData() != null) {
                                       MODE = MODE_REFRESH;
                                       mDataList.addAll(newsBeanBaseListResponse.getData());
                                       // Set again on every successful refresh, so the adapter
                                       // gets the channel even when setChannelId ran before the
                                       // adapter existed.
                                       mAdapter.setChannelId(mChannelId);
                                       mAdapter.setDataList(mDataList);
                                       refreshLayout.finishRefresh(0);
                                       refreshLayout.finishLoadmore(0);
                                       // Decides between the last page and more to come. Example:
                                       // with 3 total pages, page 1 moves mPageNum to 2 and page 2
                                       // moves it to 3. Page 3 then meets 3 <= 3, so the footer
                                       // shows no more data and mPageNum stays at 3.
                                       if (newsBeanBaseListResponse.getTotalPage() <= mPageNum) {
                                           refreshLayout.finishLoadmoreWithNoMoreData();
                                       } else {
                                           mPageNum++;
                                       }
                                   } else {
                                       refreshLayout.finishRefresh(0);
                                       refreshLayout.finishLoadmore(0);
                                   }

                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On failure a toast is shown and both indicators end. mPageNum
                                // stays the same, so the next attempt asks for the same page.
                                ToastUtils.INSTANCE.showToast(R.string.request_failed);
                                refreshLayout.finishRefresh(0);
                                refreshLayout.finishLoadmore(0);
                            }
                        }));

    }

    /**
     * Requests page mPageNum, which the previous success already advanced, and appends the result
     * to mDataList. Only the load-more indicator is ended on this path. The last-page check works
     * the same way as in getContentList.
     */
    private void getMoreContentList() {
        ConfigApi api = RetrofitManager.getRetrofit().create(ConfigApi.class);
        mDisposables.add(api.getNewsListByHome(String.valueOf(mChannelId), "", mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseListResponse<NewsBean>>() {
                               @Override
                               public void accept(BaseListResponse<NewsBean> newsBeanBaseListResponse) throws Exception {
                                   if (newsBeanBaseListResponse != null && newsBeanBaseListResponse.getData() != null) {
                                       MODE = MODE_LOAD_MORE;
                                       mDataList.addAll(newsBeanBaseListResponse.getData());
                                       mAdapter.setDataList(mDataList);
                                       refreshLayout.finishLoadmore(0);
                                       if (newsBeanBaseListResponse.getTotalPage() <= mPageNum) {
                                           refreshLayout.finishLoadmoreWithNoMoreData();
                                       } else {
                                           mPageNum++;
                                       }
                                   } else {
                                       refreshLayout.finishLoadmore(0);
                                   }

                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // mPageNum is left as it is, so the next load-more asks for the
                                // same page again.
                                ToastUtils.INSTANCE.showToast(R.string.request_failed);
                                refreshLayout.finishLoadmore(0);
                            }
                        }));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing disposes pending requests, so their callbacks do not reach the adapter or
        // refresh layout of a destroyed view.
        mDisposables.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
