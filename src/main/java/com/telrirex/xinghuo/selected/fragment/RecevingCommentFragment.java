/*
 * Shows a list fetched with getRecvCommentList in a RecyclerView inside a SmartRefreshLayout.
 * onCreateView builds the list and calls fetchData at once, which runs getRecList. Refresh and
 * load-more are turned off right after their listeners are registered. A successful response
 * replaces the adapter's list with its own, and a failure only shows a toast.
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
import com.telrirex.xinghuo.model.MyCommentResponseBean;
import com.telrirex.xinghuo.selected.adapter.MyCommentListAdapter;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RecevingCommentFragment extends LazyLoadFragment {
    private static final String TAG = "RecevingCommentFragment";

    private RecyclerView recyclerView;
    private MyCommentListAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * mPageNum never moves from 1 in this class, so every call requests the first 20 items.
     */
    private int mPageNum = 1;
    private int mPageSize = 20;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setHasFixedSize(true);
        // 设置Adapter
        mAdapter = new MyCommentListAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                fetchData();
                refreshlayout.resetNoMoreData();
            }
        });
        // With both gestures off, the fetchData call at the end of onCreateView is the only load
        // this class starts by itself.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                fetchData();
                refreshLayout.resetNoMoreData();
            }
        });
        fetchData();
        return view;
    }

    /**
     * LazyLoadFragment hook, which passes the call straight to getRecList.
     */
    @Override
    public void fetchData() {
        getRecList();
    }

    /**
     * CheckResult is suppressed because lint flags the Disposable that subscribe returns, and this
     * method does not store it.
     */
    @SuppressLint("CheckResult")
    private void getRecList() {
        AccountApi accountApi = RetrofitManager.getRetrofit().create(AccountApi.class);
        accountApi.getRecvCommentList(mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<MyCommentResponseBean>>() {
                               @Override
                               public void accept(CommonResponse<MyCommentResponseBean> response) throws Exception {
                                   // A null response or null data leaves the adapter's current
                                   // items untouched.
                                   if (response != null && response.getData() != null) {
                                       mAdapter.setDataList(response.getData().list);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastUtils.INSTANCE.showToast(R.string.request_failed);
                            }
                        });

    }

}
