/*
 * Shows a paged list of apprentice entries from AccountApi in a RecyclerView inside a
 * SmartRefreshLayout. onCreateView wires up the list and the pull callbacks, then requests the
 * first page. Pull-down runs getApprenticeList, which replaces the rows with page 1. Pull-up runs
 * loadMoreApprenticeList, which appends the next page. Both requests read and advance the same
 * mPageNum counter. Requests run on an IO thread, and their results are handled on the main
 * thread, where the adapter and the refresh indicators are updated.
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
import com.telrirex.xinghuo.model.ApprenticeBean;
import com.telrirex.xinghuo.model.ApprenticeListResponseBean;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.selected.adapter.MyFriendListAdapter;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FriendListFragment extends LazyLoadFragment {

    private static final String TAG = "FriendListFragment";
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private MyFriendListAdapter adapter;
    /**
     * Holds the rows of the latest first-page load. getApprenticeList points this field at the
     * response's own list, so the clear() in the refresh listener empties whichever list that
     * response delivered.
     */
    private List<ApprenticeBean> dataList = new ArrayList<>();
    /**
     * Next page to request, counted from 1. It is reset to 1 on refresh and goes up by one after
     * each successful response. With mPageSize 10, loading page 1 leaves it at 2, so the next
     * pull-up asks for page 2.
     */
    private int mPageNum = 1;
    private int mPageSize = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // A fixed size lets the RecyclerView skip re-measuring itself each time the adapter
        // content changes.
        recyclerView.setHasFixedSize(true);

        adapter = new MyFriendListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        refreshLayout = view.findViewById(R.id.refresh_layout);

        // Pull-to-refresh restarts paging at page 1 and drops the rows held so far (the adapter's
        // own list, so it is told) before asking again.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPageNum = 1;
                dataList.clear();
                adapter.notifyDataSetChanged();
                getApprenticeList();
            }
        });

        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadmore(true);//是否启用上拉加载功能
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                loadMoreApprenticeList();
            }
        });
        // The first page is requested as soon as the view is built, because fetchData does nothing
        // in this class.
        getApprenticeList();
        return view;
    }

    /**
     * Fetches page mPageNum. On a non-null response with data, it makes that list the whole
     * adapter content, ends both indicators and advances the page. A null response or null data
     * leaves the rows, the page and the indicators as they are.
     */
    private void getApprenticeList(){
        RetrofitManager
                .getRetrofit()
                .create(AccountApi.class)
                .getApprenticeList(mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<ApprenticeListResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<ApprenticeListResponseBean> apprenticeListResponseBeanCommonResponse) throws Exception {
                        if(apprenticeListResponseBeanCommonResponse != null && apprenticeListResponseBeanCommonResponse.getData() != null){
                            // This replaces the rows instead of appending to them, so this path
                            // serves the initial load and refresh; later pages go through
                            // loadMoreApprenticeList.
                            dataList = apprenticeListResponseBeanCommonResponse.getData().list;
                            adapter.setDataList(dataList);
                            refreshLayout.finishRefresh(true);
                            // Both indicators are finished, so whichever gesture started the call
                            // stops animating.
                            refreshLayout.finishLoadmore(true);
                            mPageNum++;
                        }
                    }
                }, new Consumer<Throwable>() {
                    // A failure shows a message and finishes the indicators; the page number
                    // stays the same.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadmore(true);
                    }
                });
    }

    /**
     * Appends the next page: it takes the adapter's current rows, adds the response's list and
     * passes the combined list back, so earlier pages stay on screen. The counter moves only on a
     * successful non-null response, so a failed pull-up asks for the same page next time.
     */
    private void loadMoreApprenticeList(){
        RetrofitManager
                .getRetrofit()
                .create(AccountApi.class)
                .getApprenticeList(mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<ApprenticeListResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<ApprenticeListResponseBean> apprenticeListResponseBeanCommonResponse) throws Exception {
                        if(apprenticeListResponseBeanCommonResponse != null && apprenticeListResponseBeanCommonResponse.getData() != null){

                            List<ApprenticeBean> apprenticeBeans = adapter.getDataList();
                            apprenticeBeans.addAll(apprenticeListResponseBeanCommonResponse.getData().list);
                            adapter.setDataList(apprenticeBeans);
                            // For example, after pages 1 and 2 have loaded, mPageNum goes from 3
                            // to 4 here.
                            mPageNum++;
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadmore(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadmore(true);
                    }
                });
    }


    /**
     * Left empty, because this fragment starts its own load from onCreateView.
     */
    @Override
    public void fetchData() {

    }
}
