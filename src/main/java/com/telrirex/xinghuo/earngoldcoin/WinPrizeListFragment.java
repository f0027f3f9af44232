/*
 * Shows the prizes of the current draw issue in a pull-to-refresh list, with the issue number and
 * draw time above it. Both pull-to-refresh and load-more call getChangeWinPrizeInfo, which fetches
 * on an IO thread and handles the result on the main thread. The items array replaces the
 * adapter's whole list rather than being appended to it. autoRefresh at the end of onCreateView
 * triggers the first request, so the views and both listeners must be set up before that call.
 */
package com.telrirex.xinghuo.earngoldcoin;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.ChangeWinPrizeApi;
import com.telrirex.xinghuo.app.LazyLoadFragment;
import com.telrirex.xinghuo.model.ChangeWinPrizeBean;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;

/**
 * 中奖列表
 */
public class WinPrizeListFragment extends LazyLoadFragment {
    private static final String TAG = "WinPrizeListFragment";


    /**
     * Adapter for the prize rows; it is created in onCreateView and then filled by the request
     * callback.
     */
    private WinPrizeInfoAdapter adapter;
    //奖品预览的列表
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView tv_prize_open_time;
    private TextView tv_issue;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_with_top_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        tv_prize_open_time = view.findViewById(R.id.tv_prize_open_time);
        tv_issue = view.findViewById(R.id.tv_issue);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setHasFixedSize(true);
        adapter = new WinPrizeInfoAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getChangeWinPrizeInfo();
                // Clears any no-more-data state so that load-more works again after a refresh.
                refreshlayout.resetNoMoreData();

            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                getChangeWinPrizeInfo();
            }
        });
        // Runs after both listeners are attached, so the onRefresh call it triggers issues the
        // first request.
        refreshLayout.autoRefresh();

        return view;
    }

    @SuppressLint("CheckResult")
    private void getChangeWinPrizeInfo(){
        // Creates the API proxy from the shared Retrofit instance, runs the request on the IO
        // scheduler and delivers both callbacks on the main thread, where the views can be
        // changed.
        RetrofitManager.getRetrofit()
                .create(ChangeWinPrizeApi.class)
                .getChangeWinPrizeInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<ChangeWinPrizeBean>>() {
                    @Override
                    public void accept(CommonResponse<ChangeWinPrizeBean> response) throws Exception {
                        // When the response or its data is null (no issue is open), nothing is
                        // updated, but the refresh and load-more indicators are closed.
                        if (response!=null&&response.getData()!=null){
                            if (response.getData().items!=null){
                                // Arrays.asList wraps the items array as a fixed-size list backed
                                // by that array. The list is replaced on load-more too, and when
                                // items is null the previous rows stay on screen.
                                adapter.setDataList(Arrays.asList(response.getData().items));
                            }
                            // Issue number and draw time are filled even when items is null; for
                            // example, issue 12 shows as 第12期.
                            tv_issue.setText(String.format("第%s期",response.getData().issue));
                            tv_prize_open_time.setText(String.format("开奖时间：%s",response.getData().endTime));
                            // Both indicators are finished whichever gesture started the request,
                            // so neither the refresh nor the load-more spinner stays open.
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadmore(true);
                        } else {
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadmore(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors show a toast and finish the indicators.
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadmore(true);
                    }
                });
    }

    @Override
    public void fetchData() {

    }
}
