/*
 * Shows records in a vertical list, paging through AccountApi.getApprenticeList with ten items per
 * page. The initial load and pull-to-refresh call getApprenticeList, which replaces the adapter's
 * rows with the returned page. Load-more calls loadMoreApprenticeList, which appends the page to
 * the adapter's current rows. Both requests use the shared mPageNum and advance it only on a
 * non-null response, so refresh must reset it to 1 before calling getApprenticeList. The lazy-load
 * hook fetchData is empty, so the first page is requested from onCreateView.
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
import com.telrirex.xinghuo.model.ApprenticeBean;
import com.telrirex.xinghuo.model.ApprenticeListResponseBean;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.selected.adapter.MyAwakeFriendListAdapter;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AwakeFriendListFragment extends LazyLoadFragment {
    private RecyclerView recyclerView;
    private MyAwakeFriendListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Points at the list from the most recent getApprenticeList response; refresh clears whatever
     * list it holds at that moment.
     */
    private List<ApprenticeBean> dataList = new ArrayList<>();
    /**
     * Next page to request, starting at 1 and shared by both request methods.
     */
    private int mPageNum = 1;
    private int mPageSize = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View childView = inflater.inflate(R.layout.base_fragment_list, container, false);
        recyclerView = childView.findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(childView.getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new MyAwakeFriendListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        refreshLayout = childView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 1. The list is the adapter's own, so it is told it is
                // empty; the rows are replaced once the response arrives.
                mPageNum = 1;
                dataList.clear();
                adapter.notifyDataSetChanged();
                getApprenticeList();
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadMoreApprenticeList();
            }
        });
        // Initial load of page 1, before any refresh or load-more.
        getApprenticeList();
        return childView;
    }

    /**
     * This hook is empty, so loading does not wait for it; loading starts in onCreateView.
     */
    @Override
    public void fetchData() {

    }

    /**
     * Requests page mPageNum on the io scheduler and handles the result on the main thread. On
     * success the page replaces the adapter's rows; both callers invoke this method with mPageNum
     * at 1.
     */
    private void getApprenticeList() {
        RetrofitManager.getRetrofit().create(AccountApi.class).getApprenticeList(mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<ApprenticeListResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<ApprenticeListResponseBean> pageBean) throws Exception {
                        if (pageBean != null && pageBean.getData() != null) {
                            dataList = pageBean.getData().list;
                            adapter.setDataList(dataList);
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadmore(true);
                            // After the first page mPageNum is 2, so the next load-more asks for
                            // page 2.
                            mPageNum++;
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors show a message and finish the indicators; the page is unchanged.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadmore(true);
                    }
                });
    }

    /**
     * Sends the same request as getApprenticeList but appends the result instead of replacing the
     * rows, so earlier pages stay visible.
     */
    private void loadMoreApprenticeList() {
        RetrofitManager.getRetrofit().create(AccountApi.class).getApprenticeList(mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<ApprenticeListResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<ApprenticeListResponseBean> pageBean) throws Exception {
                        if (pageBean != null && pageBean.getData() != null) {
                            // Appends onto the adapter's current list and sets it back: with ten
                            // rows shown and a full page returned, the list grows to 20 and
                            // mPageNum goes from 2 to 3.
                            List<ApprenticeBean> list = adapter.getDataList();
                            list.addAll(pageBean.getData().list);
                            adapter.setDataList(list);
                            mPageNum++;
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadmore(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Same failure handling as getApprenticeList: a message is shown, both
                    // indicators are finished, and mPageNum is unchanged, so the next load-more
                    // requests the same page again.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadmore(true);
                    }
                });
    }
}
