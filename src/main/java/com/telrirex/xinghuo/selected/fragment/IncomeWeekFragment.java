/*
 * Shows a wallet coin list from AccountApi in a RecyclerView, fetched with the same fixed
 * arguments on every load. onCreateView and the fetchData override both call getWalletCoinList. On
 * success it replaces the adapter's rows, and on failure it shows a toast. Pull-down and pull-up
 * are disabled, though their listeners are still set; when triggered, each reloads the same list
 * and clears the no-more-data state.
 */
package com.telrirex.xinghuo.selected.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.telrirex.xinghuo.model.WalletCoinResponseBean;
import com.telrirex.xinghuo.selected.adapter.WalletCoinListAdapter;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class IncomeWeekFragment extends LazyLoadFragment {

    private static final String TAG = "IncomeWeekFragment";
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private WalletCoinListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setHasFixedSize(true);

        adapter = new WalletCoinListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Both pull callbacks below run the same full reload, because this list has no paging.
        refreshLayout = view.findViewById(R.id.refresh_layout);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The request is asynchronous, so the no-more-data reset that follows runs before
                // the response comes back.
                fetchData();
                refreshLayout.resetNoMoreData();//恢复没有更多数据的原始状态
            }
        });

        refreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadmore(false);//是否启用上拉加载功能
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                fetchData();
                refreshLayout.resetNoMoreData();//恢复没有更多数据的原始状态
            }
        });
        // The list is requested on view creation, and calling fetchData again sends the identical
        // request.
        fetchData();
        return view;
    }

    /**
     * The lazy-load hook only forwards to getWalletCoinList, so its result matches the load in
     * onCreateView.
     */
    @Override
    public void fetchData() {
        getWalletCoinList();
    }

    /**
     * Sends the fixed arguments 1, 1 and 10 with no paging state. A non-null response with data
     * becomes the adapter's whole content, while a null response or null data keeps the current
     * rows. Success and failure both leave the refresh indicators untouched.
     */
    private void getWalletCoinList(){
        RetrofitManager
                .getRetrofit()
                .create(AccountApi.class)
                .getWalletCoinList(1, 1, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<WalletCoinResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<WalletCoinResponseBean> response) throws Exception {
                        if(response != null && response.getData() != null){
                            adapter.setDataList(response.getData().list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }
}
