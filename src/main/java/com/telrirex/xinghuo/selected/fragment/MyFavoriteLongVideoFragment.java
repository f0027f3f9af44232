/*
 * Shows the user's favorite long videos as a vertical list, fetched 50 at a time through
 * AccountApi.getFavoriteList with 3 as its first argument. onCreateView wires the list and the
 * refresh layout and calls getFavorite at once. So the first page loads without waiting for the
 * lazy-load hook, whose fetchData here does nothing. Refresh resets mPageNum to 1 and empties the
 * adapter list before fetching, while load-more asks for the next page. Each successful reply
 * appends its items, ends both indicators and advances mPageNum.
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
import com.telrirex.xinghuo.api.AccountApi;
import com.telrirex.xinghuo.app.LazyLoadFragment;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.ContentBean;
import com.telrirex.xinghuo.model.MyFavoriteResponseBean;
import com.telrirex.xinghuo.selected.adapter.MyFavoriteLongVideoAdapter;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MyFavoriteLongVideoFragment extends LazyLoadFragment {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private MyFavoriteLongVideoAdapter adapter;
    /**
     * Page to request next, starting at 1; refresh puts it back to 1 and each successful reply
     * adds one.
     */
    private int mPageNum = 1;
    /**
     * Items per page, 50 here against 20 in the sibling lists.
     */
    private int mPageSize = 50;

    private static final String TAG = "MyFavoriteLongVideoFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.base_fragment_list, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        recyclerView.setHasFixedSize(true);
        adapter = new MyFavoriteLongVideoAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting the page and emptying the list before the request makes the reply
                // rebuild the list: after pages 1 and 2 (100 items), a refresh leaves only the
                // first 50.
                mPageNum = 1;
                adapter.getData().clear();
                getFavorite();
                refreshlayout.resetNoMoreData();
            }
        });
        // Load-more keeps mPageNum and the current rows and adds the next page after them; unlike
        // refresh, it does not call resetNoMoreData.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getFavorite();

            }
        });

        // The first page is requested as soon as the view is built.
        getFavorite();
        return rootView;
    }

    /**
     * Left empty; loading is driven by onCreateView and the two gestures instead.
     */
    @Override
    public void fetchData() {
    }

    @SuppressLint("CheckResult")
    public void getFavorite() {
        RetrofitManager.getRetrofit().create(AccountApi.class)
                .getFavoriteList(3, mPageNum, mPageSize)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<MyFavoriteResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<MyFavoriteResponseBean> response) throws Exception {
                        // A null body or null data appends nothing, leaves the indicators running
                        // and does not advance the page.
                        if (response == null || response.getData() == null) return;
                        // The page's ContentBean items sit in the data's list field and are
                        // appended to whatever the adapter already holds.
                        List<ContentBean> list = adapter.getData();
                        list.addAll(response.getData().list);
                        adapter.setDataList(list);

                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadmore(true);
                        // After page 1 of 50 succeeds, the next load-more asks for page 2.
                        mPageNum++;
                    }
                }, new Consumer<Throwable>() {
                    // On failure the indicators end with a toast and mPageNum stays, so the next
                    // gesture asks for the same page again.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadmore(true);
                    }
                });
    }
}
