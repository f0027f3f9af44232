/*
 * Shows the prize results of one past draw issue, with a spinner for choosing the issue.
 * onCreateView starts two requests. autoRefresh loads results for the default id in
 * mWinPrizeInfoId, and getAllOpenedPrizeInfoList fetches the issue list, fills the spinner,
 * switches mWinPrizeInfoId to the first issue and loads that issue's results. Choosing a spinner
 * entry, refreshing and loading more all go through getChangeWinPrizeInfo, which replaces the
 * adapter's whole list. The spinner callback indexes openWinPrizeInfoBeanList by position, so that
 * list is set before the spinner gets an adapter.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.ChangeWinPrizeApi;
import com.telrirex.xinghuo.app.LazyLoadFragment;
import com.telrirex.xinghuo.model.CommonListResponse;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.OpenWinPrizeInfoBean;
import com.telrirex.xinghuo.model.WinPrizeListResponseBean;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖结果列表
 */
public class WinPrizeResultListFragment extends LazyLoadFragment implements View.OnClickListener {
    private static final String TAG = "WinPrizeResultListFragment";

    private WinPrizeInfoResultAdapter adapter;//中奖结果
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView tv_prize_open_time;
    /**
     * Its entries match openWinPrizeInfoBeanList by index.
     */
    private Spinner issueSpinner;
    /**
     * Built from issue labels in the same order as openWinPrizeInfoBeanList, and replaced each
     * time the issue list arrives.
     */
    private ArrayAdapter<String> arrayAdapter;
    /**
     * This id is used until the issue list arrives, and then it is replaced by the first issue's
     * winPrizeInfoId, and later by the issue chosen in the spinner. Refresh and load-more always
     * request this id.
     */
    private int mWinPrizeInfoId = 2;//中奖id，默认为2
    /**
     * Null until the issue list response arrives; the spinner listener reads from it by selected
     * position.
     */
    private List<OpenWinPrizeInfoBean> openWinPrizeInfoBeanList;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_win_prize_result_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        tv_prize_open_time = view.findViewById(R.id.tv_prize_open_time);
        issueSpinner = view.findViewById(R.id.tv_issue);
        issueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The row view can be cast to TextView because an ArrayAdapter built with only a
            // layout id needs that layout's root to be a TextView. The selected position indexes
            // openWinPrizeInfoBeanList directly.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) view).setText(String.format("第%s期", openWinPrizeInfoBeanList.get(position).issue));
                tv_prize_open_time.setText(String.format("开奖时间：%s",openWinPrizeInfoBeanList.get(position).endTime));
                // Loads the chosen issue's results and keeps its id, so a later refresh
                // requests the chosen issue again.
                mWinPrizeInfoId = openWinPrizeInfoBeanList.get(position).winPrizeInfoId;
                getChangeWinPrizeInfo(mWinPrizeInfoId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Hides the iv_top view of this layout on this screen.
        view.findViewById(R.id.iv_top).setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setHasFixedSize(true);
        adapter = new WinPrizeInfoResultAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh reloads whichever issue id is current, which after the issue list or a
                // spinner choice is no longer the default.
                getChangeWinPrizeInfo(mWinPrizeInfoId);
                refreshlayout.resetNoMoreData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more requests the same issue again, and the response replaces the list
                // instead of extending it.
                getChangeWinPrizeInfo(mWinPrizeInfoId);
            }
        });
        // Fires the first results request with the default id, before the issue list request below
        // is even sent.
        refreshLayout.autoRefresh();
        getAllOpenedPrizeInfoList();
        return view;
    }

    /**
     * 获取开过的奖 期数列表
     */
    @SuppressLint("CheckResult")
    private void getAllOpenedPrizeInfoList() {
        RetrofitManager.getRetrofit()
                .create(ChangeWinPrizeApi.class)
                .getAllOpenedPrizeInfoList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<OpenWinPrizeInfoBean>>() {
                    @Override
                    public void accept(CommonListResponse<OpenWinPrizeInfoBean> response) throws Exception {
                        // A null response or an empty list leaves the spinner without an adapter
                        // and keeps the current id.
                        if (response != null && response.getData() != null) {
                            openWinPrizeInfoBeanList = response.getData();
                            if (openWinPrizeInfoBeanList.size() != 0) {
                                OpenWinPrizeInfoBean winPrizeInfoBean = openWinPrizeInfoBeanList.get(0);
                                // Switches to the first issue. For example, if the first entry has
                                // winPrizeInfoId 7, refresh and load-more now request 7 instead of
                                // 2.
                                mWinPrizeInfoId = winPrizeInfoBean.winPrizeInfoId;
                                List<String> optionList = new ArrayList<>();
                                // Builds one label per issue in list order, so spinner position n
                                // maps to openWinPrizeInfoBeanList.get(n).
                                for (OpenWinPrizeInfoBean bean : response.getData()) {
                                    optionList.add(String.format("第%s期", bean.issue));
                                }
                                arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_win_prize_result_issue, optionList);
                                // The closed spinner uses the app's own row layout, while the
                                // drop-down uses the platform's standard spinner item layout.
                                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                issueSpinner.setAdapter(arrayAdapter);
                                issueSpinner.setSelection(0);
                                tv_prize_open_time.setText(String.format("开奖时间：%s",winPrizeInfoBean.endTime));
                                // Loads results for the first issue right away, replacing whatever
                                // the default-id request showed.
                                getChangeWinPrizeInfo(mWinPrizeInfoId);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }


    @SuppressLint("CheckResult")
    private void getChangeWinPrizeInfo(int winPrizeInfoId) {
        RetrofitManager.getRetrofit()
                .create(ChangeWinPrizeApi.class)
                .getPrizeInfoResult(winPrizeInfoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<WinPrizeListResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<WinPrizeListResponseBean> response) throws Exception {
                        if (response != null && response.getData() != null) {
                            // A null or empty list shows the server's message as a toast but is
                            // still passed to the adapter; a null list then gives zero rows
                            // through getItemCount's null check.
                            if (response.getData().list == null || response.getData().list.isEmpty()) {
                                ToastUtils.INSTANCE.showToast(response.getMessage());
                            }
                            adapter.setDataList(response.getData().list);
                            // The refresh and load-more indicators are closed when data is
                            // present or the request fails.
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadmore(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures show a generic request-failed toast and close both indicators,
                        // so neither stays spinning.
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadmore(true);
                    }
                });
    }

    @Override
    public void fetchData() {

    }

    @Override
    public void onClick(View view) {

    }
}
