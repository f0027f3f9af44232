/*
 * Shows one page of the user's sent comments in a RecyclerView. fetchData, the override of
 * LazyLoadFragment, calls getSendCommentList. That method requests page mPageNum with a size of 15
 * on the IO scheduler and hands the response's list to the adapter on the main thread.
 * Pull-to-refresh and load-more are both disabled on the SmartRefreshLayout, so their listeners
 * run only if those gestures are enabled again. mPageNum is never changed, so every request asks
 * for page 1.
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

public class SendCommentFragment extends LazyLoadFragment {
    private static final String TAG = "SendCommentFragment";


    private MyCommentListAdapter mAdapter;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setHasFixedSize(true);
        mAdapter = new MyCommentListAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        refreshLayout = view.findViewById(R.id.refresh_layout);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getSendCommentList();
                // resetNoMoreData runs right after the request is started, before its response
                // arrives.
                refreshLayout.resetNoMoreData();
            }
        });
        // With both gestures disabled, the user cannot trigger the refresh listener above or the
        // load-more listener below.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                fetchData();
                refreshLayout.resetNoMoreData();
            }
        });
        return view;
    }

    /**
     * Not incremented anywhere here, so each request, including one from the load-more listener,
     * asks for page 1 of 15 items.
     */
    private int mPageNum = 1;
    private int mPageSize = 15;

    @Override
    public void fetchData() {
        getSendCommentList();
    }


    /**
     * Suppresses the lint warning about ignoring the Disposable that subscribe returns; this
     * fragment neither keeps nor disposes the subscription.
     */
    @SuppressLint("CheckResult")
    private void getSendCommentList() {
        RetrofitManager.getRetrofit().create(AccountApi.class).
                getSendCommentList(mPageNum, mPageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<MyCommentResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<MyCommentResponseBean> response) throws Exception {
                        // A null response or null data leaves the adapter's current list in place.
                        if (response != null && response.getData() != null) {
                            // Each call replaces the adapter's items with the list from this one
                            // response; nothing is appended.
                            mAdapter.setDataList(response.getData().list);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Shown through the application context, so also when the fragment is
                        // detached when the failure arrives.
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }

}
