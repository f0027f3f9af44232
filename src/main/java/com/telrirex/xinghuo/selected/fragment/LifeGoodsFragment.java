/*
 * Shows goods in a two-column grid that pages through MallApi.goodsList with SmartRefreshLayout's
 * pull-to-refresh and load-more. Both gestures call the same getGoodsList, which requests page
 * mPageNum, appends the results to the adapter's data and advances the page only on success.
 * Refresh resets the page to 1 and empties the list before requesting. The first page is requested
 * directly from onCreateView rather than through fetchData.
 */
package com.telrirex.xinghuo.selected.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.MallApi;
import com.telrirex.xinghuo.app.LazyLoadFragment;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.GoodsBean;
import com.telrirex.xinghuo.model.GoodsListResponseBean;
import com.telrirex.xinghuo.selected.adapter.GoodsListAdapter;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LifeGoodsFragment extends LazyLoadFragment {
    private static final String TAG = "LifeGoodsFragment";

    private RecyclerView recyclerView;
    private GoodsListAdapter adapter;
    private List<GoodsBean> mDataList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to request. It starts at 1, is incremented only after a successful response, and
     * is reset to 1 by refresh; a failed request leaves it unchanged, so the next load-more asks
     * for the same page again.
     */
    private int mPageNum = 1;
    /**
     * Sent as the page size on every request.
     */
    private int mPageSize = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);

        // Two columns: a 10-item page adds five rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new GoodsListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 and empties the list first, so the new first page
                // is not appended after the old rows; the adapter is told it is empty.
                mPageNum = 1;
                mDataList.clear();
                adapter.notifyDataSetChanged();
                getGoodsList();
                // Called right after the request is started, so the footer can load more again
                // after a refresh, without waiting for the response.
                refreshLayout.resetNoMoreData();
            }
        });
        refreshLayout.setEnableRefresh(true);

        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                // Load-more keeps the list and the current mPageNum, so the next page is appended
                // after the existing rows.
                getGoodsList();
            }
        });

        // First page, requested directly because fetchData is empty.
        getGoodsList();
        return view;
    }

    @Override
    public void fetchData() {

    }

    private void getGoodsList() {
        // The first argument is fixed at 1 for every request; only mPageNum and mPageSize change
        // between pages.
        RetrofitManager.getRetrofit().create(MallApi.class)
                .goodsList(1, mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<GoodsListResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<GoodsListResponseBean> response) throws Exception {
                        if (response != null && response.getData() != null) {
                            // Takes the adapter's current list, appends the new page and hands it
                            // back. With 10 rows on screen and page 2 returning 10 more, the
                            // adapter then holds 20 and mPageNum becomes 3.
                            mDataList = adapter.getData();
                            mDataList.addAll(response.getData().list);
                            adapter.setDataList(mDataList);
                            // Both indicators are finished because the same request serves refresh
                            // and load-more.
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadmore(true);
                            mPageNum++;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the toast is shown and both indicators stop; the list and
                        // page number stay as they were.
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadmore(true);
                    }
                });
    }
}
