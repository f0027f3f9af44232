/*
 * Shows a paged list of wallet records requested with the fixed first argument 2, offering
 * pull-to-refresh and load-more. Refresh goes back to page 1 and empties the list, load-more asks
 * for the next page, and both call getWalletCoinList, which appends the returned page to the
 * adapter's list and moves mPageNum on. The first page is requested directly in onCreateView; the
 * lazy-load hook fetchData is empty.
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
import com.telrirex.xinghuo.api.AccountApi;
import com.telrirex.xinghuo.app.LazyLoadFragment;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.WalletCoinBean;
import com.telrirex.xinghuo.model.WalletCoinResponseBean;
import com.telrirex.xinghuo.selected.adapter.WalletCoinListAdapter;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WalletMoneyFragment extends LazyLoadFragment {

    private RecyclerView recyclerView;
    private WalletCoinListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private static final String TAG = "WalletMoneyFragment";
    /**
     * A separate empty list until the first successful response, after which it refers to the
     * adapter's own list, so later clears and appends change the adapter's contents.
     */
    private List<WalletCoinBean> mDataList = new ArrayList<>();
    /**
     * Number of the next page to request; each page holds up to 10 records.
     */
    private int mPageNum = 1;
    private int mPageSize = 10;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // RecyclerView
        View rootView = inflater.inflate(R.layout.base_fragment_list, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        recyclerView.setHasFixedSize(true);
        adapter = new WalletCoinListAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Starts again from page 1 and clears the list (the adapter's own, so it is told),
                // then lifts the no-more-data state so load-more works again.
                mPageNum = 1;
                mDataList.clear();
                adapter.notifyDataSetChanged();
                getWalletCoinList();
                refreshlayout.resetNoMoreData();
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getWalletCoinList();
            }
        });
        // Loads the first page without going through the refresh listener; the success callback
        // still finishes both indicators.
        getWalletCoinList();
        return rootView;
    }


    /**
     * Requests page mPageNum and appends the result. No last page is detected: each successful
     * response increments mPageNum, so once pages 1 and 2 are in, the next request is for page 3
     * whether or not it returns records. A null response or null data leaves the list and mPageNum
     * as they were.
     */
    private void getWalletCoinList() {
        RetrofitManager.getRetrofit().create(AccountApi.class).getWalletCoinList(2,mPageNum,mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<WalletCoinResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<WalletCoinResponseBean> response) throws Exception {
                        if (response != null && response.getData() != null) {
                            // Appending to the adapter's own list keeps earlier rows, and lets the
                            // clear in the refresh listener empty what is on screen.
                            mDataList = adapter.getData();
                            mDataList.addAll(response.getData().list);
                            adapter.setDataList(mDataList);

                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadmore(true);
                            mPageNum++;
                        }
                    }
                }, new Consumer<Throwable>() {
                    // A failure shows a toast, finishes the indicators and leaves mPageNum
                    // unchanged, so the next load asks for the same page.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadmore(true);
                    }
                });
    }

    /**
     * Empty; all loading begins in onCreateView rather than in this lazy-load hook.
     */
    @Override
    public void fetchData() {
    }
}
