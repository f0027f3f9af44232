/*
 * Shows the user's favorite short videos in a three-column grid, fetched 20 at a time through
 * AccountApi.getFavoriteList with 2 as its first argument. onCreateView builds the grid and calls
 * getFavorite at once. Refresh, refreshData and an activity result with request code 10000 all
 * restart from page 1 with an emptied adapter list, while load-more continues from the current
 * mPageNum. getFavorite appends each successful page on the main thread, ends both indicators and
 * advances mPageNum. On failure it shows a toast and ends the indicators without advancing, so the
 * next try asks for the same page.
 */
package com.telrirex.xinghuo.selected.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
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
import com.telrirex.xinghuo.api.AccountApi;
import com.telrirex.xinghuo.app.LazyLoadFragment;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.ContentBean;
import com.telrirex.xinghuo.model.MyFavoriteResponseBean;
import com.telrirex.xinghuo.selected.adapter.MyFavoriteShortVideoAdapter;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MyFavoriteShortVideoFragment extends LazyLoadFragment {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private MyFavoriteShortVideoAdapter adapter;
    private int mPageNum = 1;
    private int mPageSize = 20;

    private static final String TAG = "MyFavoriteShortVideoFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.base_fragment_list, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // This linear manager is replaced a few lines below by the grid manager, which is the one
        // that lays out the items.
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        recyclerView.setHasFixedSize(true);
        adapter = new MyFavoriteShortVideoAdapter(getActivity());
        // Three spans per row: a page of 20 items fills six full rows plus a seventh holding 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh starts over: page 1 and an empty list before the request, so the reply
                // holds the grid's only rows.
                mPageNum = 1;
                adapter.getData().clear();
                getFavorite();
                refreshlayout.resetNoMoreData();
            }
        });
        // Load-more keeps the current rows and page counter and appends the next page.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getFavorite();
            }
        });

        // The first page loads as soon as the view is built.
        getFavorite();
        return rootView;
    }

    /**
     * Left empty; requests start from onCreateView, the gestures, refreshData or an activity
     * result.
     */
    @Override
    public void fetchData() {
    }

    /**
     * Only calls super; adds no behaviour on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 根据上面发送过去的请求吗来区别
        switch (requestCode) {
            // Only request code 10000 triggers a reload; any other code is ignored here. The
            // parent fragment forwards this code with null data, which this case never reads.
            case 10000:
                // 更新数据
                mPageNum = 1;
                adapter.getData().clear();
                // The adapter is told right away that its list is empty, so the grid clears while
                // the new request is in flight.
                adapter.notifyDataSetChanged();
                getFavorite();
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void getFavorite() {
        RetrofitManager.getRetrofit().create(AccountApi.class)
                .getFavoriteList(2, mPageNum, mPageSize)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<MyFavoriteResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<MyFavoriteResponseBean> response) throws Exception {
                        // A null body or null data appends nothing and does not advance mPageNum.
                        if (response == null || response.getData() == null) return;
                        // Appends the page's ContentBean items to the adapter's current list and
                        // hands it back for display.
                        List<ContentBean> list = adapter.getData();
                        list.addAll(response.getData().list);
                        adapter.setDataList(list);
                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadmore(true);
                        // After page 1 of 20 succeeds, the next load-more asks for page 2.
                        mPageNum++;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The page counter is left as it was, and both indicators are stopped,
                        // whichever gesture started the request.
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadmore(true);
                    }
                });
    }

    /**
     * Reload from page 1, like the refresh handler but without resetNoMoreData, and without the
     * notifyDataSetChanged used in the 10000 result case.
     */
    public void refreshData() {
        mPageNum = 1;
        adapter.getData().clear();
        getFavorite();
    }
}
