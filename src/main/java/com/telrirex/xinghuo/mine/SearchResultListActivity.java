/*
 * Shows a paged list of search results for keywords passed in the launching intent. onCreate reads
 * the keywords, builds the list and its pull-to-refresh layout, then requests page 1.
 * Pull-to-refresh empties the adapter and restarts at page 1, while load-more requests the next
 * page. mPageNum is shared state: each successful response appends its items and either advances
 * the page or marks the layout as having no more data once the server's total page count is
 * reached. The initial load and both listeners all go through getSearchResultList, whose success,
 * empty and error paths each close the refresh and load-more indicators.
 */
package com.telrirex.xinghuo.mine;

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
import com.telrirex.xinghuo.api.ConfigApi;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.ContentBean;
import com.telrirex.xinghuo.model.ContentListResponseBean;
import com.telrirex.xinghuo.selected.adapter.SearchResultAdapter;
import com.telrirex.xinghuo.util.JumpUtils;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * @describe 搜索结果列表
 */
public class SearchResultListActivity extends BaseActivity implements View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private SearchResultAdapter mAdapter;
    /**
     * Next page to request, starting at 1. It advances only after a successful response that
     * reports more pages, and it is reset to 1 on pull-to-refresh.
     */
    private int mPageNum = 1;
    private int mPageSize = 10;
    /**
     * Replaced in onCreate by the "key_key_words" intent extra. getStringExtra returns null when
     * that extra is absent.
     */
    private String mKeyWords = "";



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        mKeyWords = getIntent().getStringExtra("key_key_words");
        setTitle("搜索结果");
        initView();
        initData();
    }

    private void initData() {
        getSearchResultList();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new SearchResultAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        refreshLayout = findViewById(R.id.refresh_layout);
        // Pull-to-refresh starts over: the page goes back to 1 and the no-more-data flag is
        // cleared so load-more works again. The adapter is emptied before the request so that page
        // 1 is not appended after the old results.
        refreshLayout.setOnRefreshListener((layout) -> {
            mPageNum = 1;
            layout.resetNoMoreData();
            ArrayList<ContentBean> list = new ArrayList<>();
            mAdapter.setDataList(list);
            getSearchResultList();
        });
        // Load-more leaves mPageNum alone here because the success handler already advanced it to
        // the next page.
        refreshLayout.setOnLoadmoreListener((layout) -> {
            getSearchResultList();

        });
    }


    /**
     * 搜索结果列表
     */
    @SuppressLint("CheckResult")
    private void getSearchResultList() {
        // Requests page mPageNum of mPageSize items on an IO thread and handles the result on the
        // main thread, since both callbacks touch views.
        RetrofitManager.getRetrofit().create(ConfigApi.class).getSearchResultList(mKeyWords, 0, mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<ContentListResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<ContentListResponseBean> bean) throws Exception {
                        if (bean != null && bean.getData() != null) {
                            // Appends the new page to the adapter's current items, so results
                            // build up across load-more calls until a refresh empties them.
                            List<ContentBean> list = mAdapter.getData();
                            list.addAll(bean.getData().list);
                            mAdapter.setDataList(list);
                            refreshLayout.finishRefresh(0);
                            refreshLayout.finishLoadmore(0);
                            // Example: with 3 total pages, pages 1 and 2 each bump mPageNum, and
                            // after page 3 the check 3 <= 3 stops further loading.
                            if (bean.getTotalPage() <= mPageNum) {
                                refreshLayout.finishLoadmoreWithNoMoreData();//将不会再次触发加载更多事件
                            } else {
                                mPageNum++;
                            }
                        } else {
                            // A null body or null data still closes both indicators, so neither
                            // spinner stays visible.
                            refreshLayout.finishRefresh(0);
                            refreshLayout.finishLoadmore(0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                        refreshLayout.finishRefresh(0);
                        refreshLayout.finishLoadmore(0);
                    }

                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
                break;
            case R.id.tv_approach:
                JumpUtils.jumpToSnatchRedPaperActivity(this);
                break;
            default:
                break;
        }
    }
}
