/*
 * Shows one ranking list from AccountApi in a RecyclerView. The request uses fixed arguments, so
 * every load fetches the same data. Both onCreateView and the fetchData override lead to
 * getRankingList, which replaces the adapter's rows on success and shows a toast on failure.
 * Pull-down and pull-up are switched off, but both listeners are still attached; when triggered,
 * they reload the list and reset the no-more-data state.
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
import com.telrirex.xinghuo.model.RankingResponseBean;
import com.telrirex.xinghuo.selected.adapter.RankingListAdapter;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class IncomeTotalFragment extends LazyLoadFragment {

    private static final String TAG = "IncomeTotalFragment";
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private RankingListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setHasFixedSize(true);

        adapter = new RankingListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Used by both pull callbacks below; each reloads the same list rather than a further
        // page.
        refreshLayout = view.findViewById(R.id.refresh_layout);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The request only starts here and finishes later on the main thread, so the reset
                // on the next line runs before any new rows arrive.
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
        // The first load happens when the view is created, and any later call to fetchData repeats
        // the same request.
        fetchData();
        return view;
    }

    /**
     * The lazy-load hook only delegates, so it and onCreateView send the identical request.
     */
    @Override
    public void fetchData() {
        getRankingList();
    }

    /**
     * The arguments 1, 1 and 10 are sent every time, so there is no page counter to keep. A
     * non-null response with data replaces the adapter's rows; otherwise the rows stay as they
     * were. Neither outcome touches the refresh indicators.
     */
    private void getRankingList(){
        RetrofitManager
                .getRetrofit()
                .create(AccountApi.class)
                .getRankingList(1, 1, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<RankingResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<RankingResponseBean> response) throws Exception {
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
