/*
 * Runs a keyword search through getNewsListBy24 and shows paged results in a RecyclerView inside a
 * SmartRefreshLayout. Nothing loads when the view is created. setKeyWords stores a keyword and
 * calls autoRefresh, which runs the refresh listener. That listener empties mDataList, sets
 * mPageNum to 1 and calls getContentList with the stored keyword. Load-more calls
 * getMoreContentList with the same keyword and appends the next page. Both paths share mDataList,
 * mPageNum and the refresh layout on the main thread.
 */
package com.telrirex.xinghuo.selected.fragment;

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
import com.telrirex.xinghuo.api.ConfigApi;
import com.telrirex.xinghuo.app.BaseFragment;
import com.telrirex.xinghuo.model.BaseListResponse;
import com.telrirex.xinghuo.model.NewsBean;
import com.telrirex.xinghuo.selected.adapter.NewsAdapter;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchFlashNewsFragment extends BaseFragment {
    private static final String TAG = NewsFragment.class.getSimpleName();

    /**
     * MODE is static and separate from NewsFragment's field of the same name. Every instance of
     * this class shares it, and each successful response records which kind of load last
     * succeeded.
     */
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOAD_MORE = 2;
    public static int MODE = MODE_REFRESH;

    private RecyclerView recyclerView;
    private NewsAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;
    private List<Object> mDataList = new ArrayList<>();
    private List<Object> mAddMoreDataList = new ArrayList<>();

    private int mChannelId = 0;

    /**
     * Starts empty. The listeners pass whatever value it holds when they fire, so a refresh before
     * setKeyWords searches with an empty keyword.
     */
    private String keyWords = "";

    /**
     * The 1-based number of the next page to request. Both setKeyWords and the refresh listener
     * set it back to 1.
     */
    private int mPageNum = 1;
    private int mPageSize = 20;


    public void setChannelId(int channelId) {
        mChannelId = channelId;
        if (mAdapter != null) {
            mAdapter.setChannelId(mChannelId);
        }

    }

    /**
     * Must run after onCreateView, because autoRefresh uses refreshLayout. The refresh listener
     * that autoRefresh triggers sets mPageNum to 1 again.
     */
    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
        mPageNum = 1;
        autoRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setHasFixedSize(true);
        // 设置Adapter
        mAdapter = new NewsAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mDataList.clear();
                mPageNum = 1;
                refreshlayout.resetNoMoreData();
                getContentList(keyWords);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getMoreContentList(keyWords);
            }
        });

        return view;
    }

    public void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    private void getContentList(String keyWord) {
        ConfigApi api = RetrofitManager.getRetrofit().create(ConfigApi.class);
        api.getNewsListBy24("", keyWord, mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseListResponse<NewsBean>>() {
                               @Override
                               public void accept(BaseListResponse<NewsBean> newsBeanBaseListResponse) throws Exception {
                                   if (newsBeanBaseListResponse != null && newsBeanBaseListResponse.getData() != null) {
                                       MODE = MODE_REFRESH;
                                       // Cleared again on success, so the shown list holds exactly
                                       // this response, even though the refresh listener already
                                       // emptied it.
                                       mDataList.clear();
                                       mDataList.addAll(newsBeanBaseListResponse.getData());
                                       mAdapter.setChannelId(mChannelId);
                                       mAdapter.setDataList(mDataList);
                                       refreshLayout.finishRefresh(0);
                                       refreshLayout.finishLoadmore(0);
                                       // Example: a search with 2 total pages moves mPageNum from
                                       // 1 to 2 after the first page. A search with 1 total page
                                       // meets 1 <= 1, marks no more data and keeps mPageNum at 1.
                                       if (newsBeanBaseListResponse.getTotalPage() <= mPageNum) {
                                           refreshLayout.finishLoadmoreWithNoMoreData();
                                       } else {
                                           mPageNum++;
                                       }
                                   } else {
                                       refreshLayout.finishRefresh(0);
                                       refreshLayout.finishLoadmore(0);
                                   }

                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On failure a toast is shown and both indicators end. mPageNum
                                // and the list stay unchanged.
                                ToastUtils.INSTANCE.showToast(R.string.request_failed);
                                refreshLayout.finishRefresh(0);
                                refreshLayout.finishLoadmore(0);
                            }
                        });

    }

    /**
     * Requests the page in mPageNum with the same keyword and appends it to mDataList on success.
     */
    private void getMoreContentList(String keyWord) {
        ConfigApi api = RetrofitManager.getRetrofit().create(ConfigApi.class);
        api.getNewsListBy24("", keyWord, mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseListResponse<NewsBean>>() {
                               @Override
                               public void accept(BaseListResponse<NewsBean> newsBeanBaseListResponse) throws Exception {
                                   if (newsBeanBaseListResponse != null && newsBeanBaseListResponse.getData() != null) {
                                       MODE = MODE_LOAD_MORE;
                                       mDataList.addAll(newsBeanBaseListResponse.getData());
                                       mAdapter.setDataList(mDataList);
                                       refreshLayout.finishRefresh(0);
                                       refreshLayout.finishLoadmore(0);
                                       // Unlike getContentList, this path does not compare against
                                       // the total page count. Each non-null response adds one to
                                       // mPageNum, and only getContentList can mark the footer as
                                       // having no more data.
                                       mPageNum++;
                                   } else {
                                       refreshLayout.finishRefresh(0);
                                       refreshLayout.finishLoadmore(0);
                                   }

                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // mPageNum is kept, so the next load-more asks for the same page
                                // again.
                                ToastUtils.INSTANCE.showToast(R.string.request_failed);
                                refreshLayout.finishRefresh(0);
                                refreshLayout.finishLoadmore(0);
                            }
                        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
