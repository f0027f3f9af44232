/*
 * Shows the message-center list. onCreateView inflates the shared list layout, attaches a vertical
 * RecyclerView to a MessageCenterListAdapter, and calls fetchData at once. fetchData hands off to
 * getMessageList, which builds an AccountApi through RetrofitManager, runs the request on the io
 * scheduler and handles the reply on the main thread, where the adapter's whole list is replaced.
 * The refresh and load-more listeners both re-run that request, but both gestures are switched off
 * right after they are wired.
 */
package com.telrirex.xinghuo.selected.fragment;

import android.support.v4.app.Fragment;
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
import com.telrirex.xinghuo.model.BaseListResponse;
import com.telrirex.xinghuo.model.MessageCenterBean;
import com.telrirex.xinghuo.selected.adapter.MessageCenterListAdapter;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MessageFragment extends Fragment {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private MessageCenterListAdapter mAdapter;

    private static final String TAG = "MessageFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.base_fragment_list, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        // Tells RecyclerView that content changes do not change its own size, so it can skip
        // re-measuring itself on each adapter update.
        recyclerView.setHasFixedSize(true);
        mAdapter = new MessageCenterListAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                fetchData();
                // Clears the layout's no-more-data state so that load-more can fire again; this
                // runs as soon as the request is started, not when it returns.
                refreshLayout.resetNoMoreData();
            }
        });
        // Both gestures are turned off after their listeners were set, so with these flags false
        // neither listener is reached by a pull or a scroll.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                fetchData();
                refreshLayout.resetNoMoreData();
            }
        });

        // The first load starts while the view is being built, before it is returned to the
        // fragment manager.
        fetchData();
        return rootView;
    }

    public void fetchData() {
        getMessageList();
    }

    private void getMessageList() {
        RetrofitManager.getRetrofit().create(AccountApi.class)
                .getMessageList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseListResponse<MessageCenterBean>>() {
                    @Override
                    public void accept(BaseListResponse<MessageCenterBean> response) throws Exception {
                        // A null body or a null data list leaves the rows already shown untouched
                        // and shows no message.
                        if (response == null || response.getData() == null) return;
                        // The reply replaces the adapter's list instead of adding to it;
                        // getMessageList takes no page arguments, so each call asks for the whole
                        // list.
                        mAdapter.setDataList(response.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //提示网络问题
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }

}
