/*
 * Lists the user's favorite articles, 20 per page, inside a lazily loading fragment. onCreateView
 * builds the vertical list and the refresh layout but starts no request, so data arrives only when
 * fetchData is called. fetchData runs getFavoriteList, which asks ConfigApi for page mPageNum. On
 * the main thread it appends the returned items to the adapter's list, ends both indicators and
 * advances mPageNum. The refresh handler empties the adapter list before fetching, while load-more
 * fetches straight away; both use the same page counter.
 */
package com.telrirex.xinghuo.selected.fragment;

import android.annotation.SuppressLint;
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
import com.telrirex.xinghuo.app.LazyLoadFragment;
import com.telrirex.xinghuo.model.BaseListResponse;
import com.telrirex.xinghuo.model.NewsBean;
import com.telrirex.xinghuo.selected.adapter.FavoriteNewsAdapter;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MyFavoriteArticleFragment extends LazyLoadFragment {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to request, starting at 1. It goes up only after a non-null reply, so calls ask
     * for page 1, then 2, then 3.
     */
    private int mPageNum = 1;
    /**
     * Items asked for per request, sent together with mPageNum.
     */
    private int mPageSize = 20;

    private FavoriteNewsAdapter mAdapter;
    private static final String TAG = "MyFavoriteArticleFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.base_fragment_list, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        recyclerView.setHasFixedSize(true);
        mAdapter = new FavoriteNewsAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The list is emptied before the request, so the reply fills an empty list;
                // mPageNum is not reset here, so the request asks for the page after the last one
                // loaded.
                mAdapter.getData().clear();
                fetchData();
                refreshlayout.resetNoMoreData();
            }
        });
        // Both gestures are switched off right after their listeners are attached.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                fetchData();
                refreshlayout.resetNoMoreData();
            }
        });

        // Unlike the video lists, no request starts here; the first load waits for fetchData.
        return rootView;
    }

    @Override
    public void fetchData() {
        getFavoriteList();
    }

    @SuppressLint("CheckResult")
    private void getFavoriteList() {
        RetrofitManager.getRetrofit().create(ConfigApi.class)
                .getFavoriteList(mPageNum, mPageSize)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseListResponse<NewsBean>>() {
                    @Override
                    public void accept(BaseListResponse<NewsBean> response) throws Exception {
                        if (response == null || response.getData() == null) return;
                        // Appends this page to the adapter's current list and hands that list
                        // back, so 20 rows after page 1 become 40 after page 2.
                        List<Object> list = mAdapter.getData();
                        list.addAll(response.getData());
                        mAdapter.setDataList(list);
                        // Both indicators are finished because this one callback serves refresh
                        // and load-more alike.
                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadmore(true);
                        // After page 1 succeeds, the next call sends page 2 with size 20.
                        mPageNum++;
                    }
                }, new Consumer<Throwable>() {
                    // On failure only a toast appears, and mPageNum stays the same, so the next
                    // call asks for the same page again.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //提示网络问题
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }
}
