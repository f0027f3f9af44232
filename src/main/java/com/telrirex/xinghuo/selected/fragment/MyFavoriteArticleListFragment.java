/*
 * Shows a vertical list of favourites that is filled page by page through
 * AccountApi.getFavoriteList, 20 items per request. onCreateView builds the list and the refresh
 * layout, turns off pull-to-refresh and requests the first page at once, so fetchData has nothing
 * to do. Each load-more pull calls getFavorite again. A reply with data appends its items to the
 * adapter and advances mPageNum, so the next call asks for the following page; the reply is
 * handled on the main thread.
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
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.AccountApi;
import com.telrirex.xinghuo.app.LazyLoadFragment;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.ContentBean;
import com.telrirex.xinghuo.model.MyFavoriteResponseBean;
import com.telrirex.xinghuo.selected.adapter.MyFavoriteArticleListAdapter;
import com.telrirex.xinghuo.util.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * The articles the user collected (favourites of type 1), paged; a row opens the article and its
 * delete control removes the favourite.
 */
public class MyFavoriteArticleListFragment extends LazyLoadFragment {
    private SmartRefreshLayout refreshLayout;
    private MyFavoriteArticleListAdapter adapter;
    /**
     * Next page to request, starting at 1; it is raised only after a reply that carries data, so a
     * failed request or a reply without data asks for the same page again on the next pull.
     */
    private int mPageNum = 1;
    private int mPageSize = 20;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.base_fragment_list, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        adapter = new MyFavoriteArticleListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        // Only load-more is used; nothing here resets mPageNum or clears the list, so the list
        // only grows by appended pages.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getFavorite();
            }
        });
        // The first page is requested as soon as the view is built; fetchData below is left empty.
        getFavorite();
        return rootView;
    }

    @Override
    public void fetchData() {
    }

    @SuppressLint("CheckResult")
    private void getFavorite() {
        RetrofitManager.getRetrofit().create(AccountApi.class)
                .getFavoriteList(1, mPageNum, mPageSize)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<MyFavoriteResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<MyFavoriteResponseBean> response) throws Exception {
                        // The load-more indicator is ended first, so it stops even when the reply
                        // below carries no data.
                        refreshLayout.finishLoadmore(true);
                        if (response == null || response.getData() == null) return;
                        // Appends to the adapter's current list and hands it back, so a first page
                        // of 20 rows plus a second page of 20 gives 40 rows.
                        List<ContentBean> list = adapter.getDataList();
                        list.addAll(response.getData().list);
                        adapter.setDataList(list);
                        // Advances even when the page was empty, so an empty last page moves the
                        // counter on past it.
                        mPageNum++;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // mPageNum is left as it is, so the next load-more pull retries the same
                        // page.
                        refreshLayout.finishLoadmore(false);
                    }
                });
    }
}
