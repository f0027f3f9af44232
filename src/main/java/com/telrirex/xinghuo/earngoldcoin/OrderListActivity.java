/*
 * Shows a paged, pull-to-refresh list of address entries fetched from MallApi.addressList.
 * mPageNum and mPageSize drive every request. The first load, each refresh and each load-more all
 * call getAddressList, which on success appends the returned items to the adapter's list and
 * advances mPageNum. A refresh first resets the page to 1 and empties the list, while load-more
 * simply asks for the next page.
 */
package com.telrirex.xinghuo.earngoldcoin;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.MallApi;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.model.AddressBean;
import com.telrirex.xinghuo.model.AddressListResponseBean;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.selected.adapter.AddressListAdapter;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;
import com.telrirex.xinghuo.util.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import retrofit2.Retrofit;

public class OrderListActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private AddressListAdapter adapter;
    /**
     * Page to request next, starting at 1. It advances only after a response that carries data, so
     * a page that failed is requested again on the next load-more.
     */
    private int mPageNum = 1;
    /**
     * Items per page; with 10, the third successful load asks for page 3, which holds items 21 to
     * 30.
     */
    private int mPageSize = 10;
    /**
     * Holds the displayed items. After the first response with data, it points at the adapter's
     * own list, and each new page is appended to that list.
     */
    private List<AddressBean> mDataList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_list);
        setTitle(R.string.my_address);
        initViews();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(ViewUtils.INSTANCE.getItemTopDecoration());
        adapter = new AddressListAdapter(this);
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Starts again from page 1 so the refreshed list holds only fresh results; the
                // list is the adapter's own, so it is told it is empty.
                mPageNum = 1;
                mDataList.clear();
                adapter.notifyDataSetChanged();
                getAddressList();

                // Clears the no-more-data state, so load-more can fire again after a refresh.
                refreshlayout.resetNoMoreData();
            }
        });
        refreshLayout.setEnableRefresh(true);//启用刷新
        refreshLayout.setEnableLoadmore(true);//启用加载
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getAddressList();
            }
        });

        // The initial load of page 1 happens here, once the adapter and both listeners are in
        // place.
        getAddressList();
    }

    private void getAddressList() {
        Retrofit retrofit = RetrofitManager.getRetrofit();
        MallApi addressListApi = retrofit.create(MallApi.class);
        // The request runs on the RxJava io scheduler, and both callbacks run on the main thread,
        // which lets them touch the adapter and the refresh layout directly.
        addressListApi.addressList(mPageNum, mPageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonResponse<AddressListResponseBean>>() {
            @Override
            public void accept(CommonResponse<AddressListResponseBean> commonResponse) throws Exception {
                // A null response or null data leaves mPageNum unchanged and finishes the
                // refresh and load-more indicators.
                if (commonResponse == null || commonResponse.getData() == null) {
                    refreshLayout.finishRefresh(true);
                    refreshLayout.finishLoadmore(true);
                    return;
                }

                // Takes the adapter's current list and appends the new page to it, so pages build
                // up in request order; for example, two loads of 10 leave 20 items.
                mDataList = adapter.getData();
                mDataList.addAll(commonResponse.getData().list);

                adapter.setDataList(mDataList);
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadmore(true);
                // Advanced only after the items are in place, so the next load-more asks for the
                // following page.
                mPageNum++;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure a toast is shown, the indicators are finished and the page number
                // stays the same.
                ToastUtils.INSTANCE.showToast(getResources().getString(R.string.request_failed));
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadmore(true);
            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

        }
    }
}
