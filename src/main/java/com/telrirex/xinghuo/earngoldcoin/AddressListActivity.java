/*
 * State is shared through a page counter and the adapter's list. refresh resets the counter to 1,
 * empties the list and fetches, while load-more fetches whatever page the counter points at. Each
 * successful response appends its items and advances the counter. Both the refresh and load-more
 * indicators are finished on every response or error. Since onResume calls refresh, the first
 * display loads page 1 without onCreate fetching anything.
 */
package com.telrirex.xinghuo.earngoldcoin;

import android.annotation.SuppressLint;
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
import com.telrirex.xinghuo.util.JumpUtils;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;
import com.telrirex.xinghuo.util.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * The user's delivery addresses, paged; the button opens FillAddressActivity and the list is
 * loaded again from page 1 whenever the screen shows (so also on return from adding one).
 */
public class AddressListActivity extends BaseActivity implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private AddressListAdapter adapter;
    /**
     * The next page to request: it starts at 1 and rises by one per successful response.
     */
    private int mPageNum = 1;
    /**
     * Number of items requested per page.
     */
    private int mPageSize = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        setTitle(R.string.my_address);
        showBackIcon();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(ViewUtils.INSTANCE.getItemTopDecoration());
        adapter = new AddressListAdapter(this);
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
                // Clears any no-more-data state so load-more works again after a pull to refresh.
                refreshlayout.resetNoMoreData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Requests mPageNum as it stands, which the last successful response has already
                // advanced.
                getAddressList();
            }
        });
        findViewById(R.id.tv_add_address).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show as well as on every return, so onCreate does not fetch by itself.
        refresh();
    }

    private void refresh() {
        mPageNum = 1;
        // The adapter's list is emptied and redrawn before the request, so page 1 is never
        // appended to stale rows.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        getAddressList();
    }

    @SuppressLint("CheckResult")
    private void getAddressList() {
        RetrofitManager.getRetrofit().create(MallApi.class).addressList(mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<AddressListResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<AddressListResponseBean> commonResponse) throws Exception {
                        // Both are finished because this one method serves refresh and load-more
                        // alike.
                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadmore(true);
                        // An empty body leaves the list and the page counter unchanged, so the
                        // next load-more asks for the same page.
                        if (commonResponse == null || commonResponse.getData() == null || commonResponse.getData().list == null) {
                            return;
                        }
                        List<AddressBean> dataList = adapter.getData();
                        // The adapter's list is appended to in place and handed back. After pages
                        // 1 and 2 of 10 items each it holds 20 rows and mPageNum is 3.
                        dataList.addAll(commonResponse.getData().list);
                        adapter.setDataList(dataList);
                        // Advances even when the page came back with zero items.
                        mPageNum++;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // false marks the refresh or load as failed; mPageNum is not advanced, so
                        // a retry asks for the same page again.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadmore(false);
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_add_address) {
            JumpUtils.jumpToFillAddressActivity(this);
        }
    }
}
