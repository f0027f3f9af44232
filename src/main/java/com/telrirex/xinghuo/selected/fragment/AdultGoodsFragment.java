/*
 * Shows goods in a two-column grid, paging through MallApi.goodsList with a first argument of 2
 * and ten items per page. The initial load, pull-to-refresh and load-more all call getGoodsList.
 * That method requests page mPageNum, appends the returned list to the adapter's list and advances
 * mPageNum on success. Because getGoodsList always appends, refresh must reset mPageNum to 1 and
 * clear the list before calling it. The lazy-load hook fetchData is empty, so the first page is
 * requested from onCreateView.
 */
package com.telrirex.xinghuo.selected.fragment;

import android.os.Bundle;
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

/**
 * 名称：成人用品 商品页面
 */
public class AdultGoodsFragment extends LazyLoadFragment {
    private static final String TAG = "AdultGoodsFragment";

    private RecyclerView recyclerView;
    private GoodsListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private List<GoodsBean> mDataList  = new ArrayList<>();
    /**
     * Next page to request, starting at 1 and advanced only after a non-null response; after two
     * successful loads it is 3.
     */
    private int mPageNum = 1;
    private int mPageSize = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View childView = inflater.inflate(R.layout.base_fragment_list, container, false);
        recyclerView = childView.findViewById(R.id.recycler_view);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(),2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new GoodsListAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        refreshLayout = childView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 1 with an empty mDataList, and the adapter, which
                // holds the same list, is told it is empty.
                mPageNum = 1;
                mDataList.clear();
                adapter.notifyDataSetChanged();
                getGoodsList();
                // Clears any no-more-data state on the refresh layout so load-more can fire again
                // after a refresh.
                refreshLayout.resetNoMoreData();
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        // Load-more reuses getGoodsList without changing mPageNum, because the previous success
        // already advanced it to the next page.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                getGoodsList();
            }
        });
        getGoodsList();
        return childView;
    }

    /**
     * This hook is empty, so nothing is loaded lazily; loading starts in onCreateView.
     */
    @Override
    public void fetchData() {

    }

    /**
     * Runs the request on the io scheduler and delivers the result on the main thread, so the
     * callbacks may touch the adapter and the refresh layout.
     */
    private void getGoodsList() {
        RetrofitManager.getRetrofit().create(MallApi.class).goodsList(2,mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<GoodsListResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<GoodsListResponseBean> pageBean) throws Exception {
                        // A null response or null data leaves the page number unchanged and
                        // finishes the indicators.
                        if (pageBean != null && pageBean.getData() != null) {
                            // Takes the adapter's list, appends this page and sets the list back.
                            // After a refresh the list was cleared, so a full first page of ten
                            // leaves ten items and mPageNum at 2.
                            mDataList = adapter.getData();
                            mDataList.addAll(pageBean.getData().list);
                            adapter.setDataList(mDataList);
                            // Both indicators are finished because the same method serves refresh
                            // and load-more, and either may be running.
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadmore(true);
                            mPageNum++;
                        } else {
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadmore(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failure shows a toast and finishes the indicators. The page number is
                        // unchanged.
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadmore(true);
                    }
                });
    }
}
