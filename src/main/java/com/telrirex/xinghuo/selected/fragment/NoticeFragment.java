/*
 * Shows a list of messages from the account API in a RecyclerView inside a SmartRefreshLayout.
 * onCreateView builds the view and requests the first page straight away. Refresh and load-more
 * gestures are turned off, so a pull does not fire the listeners registered there. Each successful
 * response replaces the adapter's whole list rather than adding to it.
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
import com.telrirex.xinghuo.model.MessageCenterListResponseBean;
import com.telrirex.xinghuo.selected.adapter.MessageCenterListAdapter;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class NoticeFragment extends LazyLoadFragment {
    private static final String TAG = NoticeFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private MessageCenterListAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * Nothing in this class changes mPageNum, so every request asks for page 1 with 5 items.
     */
    private int mPageNum = 1;
    private int mPageSize = 5;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setHasFixedSize(true);
        // 设置Adapter
        mAdapter = new MessageCenterListAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                fetchData();
                refreshlayout.resetNoMoreData();
            }
        });
        // Both gestures are turned off after their listeners are set, so pulling the list neither
        // refreshes nor loads more. If the gestures are turned on, each listener calls fetchData
        // and then resetNoMoreData.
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
     * Overrides the LazyLoadFragment hook. Here it only starts getNoticeList, and onCreateView
     * also calls it directly.
     */
    @Override
    public void fetchData() {
        getNoticeList();
    }

    private void getNoticeList() {
        AccountApi accountApi = RetrofitManager.getRetrofit().create(AccountApi.class);
        accountApi.getMessageList(2, mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<MessageCenterListResponseBean>>() {
                               @Override
                               public void accept(CommonResponse<MessageCenterListResponseBean> response) throws Exception {
                                   // The response's list replaces whatever the adapter held. A
                                   // null response or null data leaves the current items on
                                   // screen.
                                   if (response != null && response.getData() != null) {
                                       mAdapter.setDataList(response.getData().list);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A failed request only shows a toast. The list stays as it was,
                                // and no refresh or load-more indicator is ended here.
                                ToastUtils.INSTANCE.showToast(R.string.request_failed);
                            }
                        });

    }

}
