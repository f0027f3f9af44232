/*
 * Shows a news feed for one channel. A refresh first asks for a recommendation list; if that list
 * is non-empty, it becomes a single entry at the top. The refresh then requests page 1 of the
 * channel news and appends it. Pull-up and automatic load-more append further pages to the same
 * mDataList, and each success path passes the full list to SparkNewsAdapter. The refresh and
 * load-more paths share mPageNum. The static MODE field records which path produced the latest
 * data, and every instance of the class shares it.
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
import com.telrirex.xinghuo.api.ConfigApi;
import com.telrirex.xinghuo.app.BaseFragment;
import com.telrirex.xinghuo.model.BaseListResponse;
import com.telrirex.xinghuo.model.NewsBean;
import com.telrirex.xinghuo.selected.adapter.SparkNewsAdapter;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendNewsFragment extends BaseFragment {

    private static final String TAG = "HomeRecommendNewsFragment";

    private SparkNewsAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * The channel is sent to the news request as a string. It is 0 unless setChannelId is called,
     * and a change only affects requests made after it.
     */
    private int mChannelId = 0;
    /**
     * Typed as Object because index 0 may hold the whole recommendation list as one element,
     * followed by individual NewsBean items.
     */
    private List<Object> mDataList = new ArrayList<>();
    private int mPageNum = 1;
    private int mPageSize = 20;

    public void setChannelId(int channelId) {
        this.mChannelId = channelId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setHasFixedSize(true);
        mAdapter = new SparkNewsAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        // Refresh empties the feed, restarts at page 1 and clears any earlier no-more-data state
        // so pull-up works again. It then starts the chain at getBannerList, which always ends in
        // getContentList.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mDataList.clear();
                mPageNum = 1;
                refreshLayout.resetNoMoreData();
                getBannerList();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                getMoreContentList();
            }
        });
        // Triggers a refresh straight away, which runs the listener above and so the
        // banner-then-news chain.
        autoRefresh();
        refreshLayout.setEnableAutoLoadmore(true);//开启列表滚动到底部自动加载功能
        refreshLayout.autoLoadmore(0);//自动加载更多数据
        refreshLayout.finishRefresh(0);//结束刷新瞬间刷新状态变为完成
        return view;
    }

    /**
     * Public so a host can start the same refresh as a pull-down. It uses refreshLayout, so it can
     * only be called after onCreateView has run.
     */
    public void autoRefresh(){
        refreshLayout.autoRefresh(0);
    }

    /**
     * Loads page mPageNum of channel news and appends it after anything already in mDataList, such
     * as the banner entry. On a null body or an error it ends both indicators and leaves the page
     * as it is.
     */
    private void getContentList(){
        RetrofitManager
                .getRetrofit()
                .create(ConfigApi.class)
                .getNewsListByHome(String.valueOf(mChannelId), "", mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseListResponse<NewsBean>>() {
                    @Override
                    public void accept(BaseListResponse<NewsBean> response) throws Exception {
                        if(response != null && response.getData() != null){
                            // Marks the latest data as coming from a refresh. The field is static,
                            // so all instances of this fragment see this value.
                            MODE = MODE_REFRESH;
                            mDataList.addAll(response.getData());
                            mAdapter.setDataList(mDataList);
                            refreshLayout.finishRefresh(0);
                            refreshLayout.finishLoadmore(0);
                            // Stops paging once the server's total is reached. With totalPage 1,
                            // page 1 marks no more data and mPageNum stays 1. With totalPage 3,
                            // mPageNum becomes 2 for the next load-more.
                            if(response.getTotalPage() <= mPageNum){
                                refreshLayout.finishLoadmoreWithNoMoreData();
                            }else{
                                mPageNum++;
                            }
                        }else{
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

    /**
     * Requests the recommendation list with a fixed argument. It then continues to getContentList
     * in every case (non-empty, empty, null or error), so the news always loads, with or without a
     * banner.
     */
    private void getBannerList(){
        RetrofitManager
                .getRetrofit()
                .create(ConfigApi.class)
                .getXingHuoTuiJianList("1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseListResponse<NewsBean>>() {
                    @Override
                    public void accept(BaseListResponse<NewsBean> response) throws Exception {
                        if(response != null && response.getData() != null){
                            if(!response.getData().isEmpty()){
                                // The whole list is inserted as one element at the front, not item
                                // by item, so the adapter gets it as a single entry ahead of the
                                // news.
                                mDataList.add(0, response.getData());
                                getContentList();
                            }else{
                                getContentList();
                            }
                        }else{
                            getContentList();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getContentList();
                    }
                });
    }

    /**
     * Fetches the next page for pull-up or automatic load-more and appends it to mDataList. It
     * advances mPageNum on every non-null response, and on every path it ends only the load-more
     * indicator.
     */
    private void getMoreContentList(){
        RetrofitManager
                .getRetrofit()
                .create(ConfigApi.class)
                .getNewsListByHome(String.valueOf(mChannelId), "", mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseListResponse<NewsBean>>() {
                    @Override
                    public void accept(BaseListResponse<NewsBean> response) throws Exception {
                        if(response != null && response.getData() != null){
                            // Records that the latest data came from loading more pages.
                            MODE = MODE_LOAD_MORE;
                            mDataList.addAll(response.getData());
                            mAdapter.setDataList(mDataList);
                            refreshLayout.finishLoadmore(0);
                            mPageNum++;
                        }else{
                            refreshLayout.finishLoadmore(0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                        refreshLayout.finishLoadmore(0);
                    }
                });
    }

    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOAD_MORE = 2;
    /**
     * Public and static, so it holds one value for the whole process, and whichever instance wrote
     * last decides it.
     */
    public static int MODE = MODE_REFRESH;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
