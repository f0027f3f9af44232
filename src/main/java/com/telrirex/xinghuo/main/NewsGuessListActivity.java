/*
 * Shows the user's guessing record and two paged lists of guessing events, all events and the
 * user's own bets, with tabs that switch which list is visible. On start it fires three
 * independent requests: page 1 of all events, the win statistics, and page 1 of the user's bets.
 * Each list has its own page counter that advances only after a reply carrying data, and each
 * reply appends to its adapter's list. Pull-to-refresh is disabled, so the refresh layout serves
 * only load-more, which fetches the next page of whichever list is visible.
 */
package com.telrirex.xinghuo.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.NewsGuessApi;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.GuessNewsBean;
import com.telrirex.xinghuo.model.MyStatisticGuessNewsBean;
import com.telrirex.xinghuo.model.NewsGuessListResponseBean;
import com.telrirex.xinghuo.selected.adapter.MyNewsGuessAdapter;
import com.telrirex.xinghuo.selected.adapter.NewsGuessAdapter;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;
import com.telrirex.xinghuo.util.ViewUtils;
import com.telrirex.xinghuo.widget.EmptyRecyclerView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 资讯竞猜列表页
 */
public class NewsGuessListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used only for load-more, since refresh is turned off in initViews.
     */
    private SmartRefreshLayout mSmartRefreshLayout;

    private EmptyRecyclerView allRecyclerView;
    private EmptyRecyclerView myRecyclerView;
    private NewsGuessAdapter newsGuessAdapter;
    private MyNewsGuessAdapter myNewsGuessAdapter;

    /**
     * Next page to request for all events and for the user's bets. Both start at 1 and are never
     * reset, so the lists only grow.
     */
    private int mPageNum = 1;
    private int mMyPageNum = 1;
    /**
     * Page size shared by both lists.
     */
    private int mPageSize = 15;
    private TextView tv_winning_rate; //胜率
    private TextView tv_all; //全部
    private TextView tv_mine; //我的
    private TextView tv_status; //目前状态
    private TextView tv_winning_coin; //赢得金币

    /**
     * Set to the list that the mine adapter returns from getData in each myBet reply; nothing else
     * reads it.
     */
    private List<GuessNewsBean> mDataList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_guess_list);
        setTitle(R.string.news_guess);
        showBackIcon();
        initViews();
        // The three requests run in parallel and can finish in any order, and each writes to its
        // own views.
        fetchData();

        // Load-more pages the list shown: "mine" when it is visible, else "all".
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (myRecyclerView.getVisibility() == View.VISIBLE) {
                    myBet();
                } else {
                    getNewsGuessList();
                }
            }
        });
    }


    /**
     * Both lists get the same vertical layout and top item spacing and differ only in their
     * adapter.
     */
    private void initViews() {
        mSmartRefreshLayout = findViewById(R.id.refresh_layout);

        tv_winning_rate = findViewById(R.id.tv_winning_rate);
        tv_all = findViewById(R.id.tv_all);
        tv_mine = findViewById(R.id.tv_mine);
        tv_status = findViewById(R.id.tv_status);
        tv_winning_coin = findViewById(R.id.tv_winning_coin);
        allRecyclerView = findViewById(R.id.all_recycler_view);
        myRecyclerView = findViewById(R.id.my_recycler_view);

        newsGuessAdapter = new NewsGuessAdapter(this);
        myNewsGuessAdapter = new MyNewsGuessAdapter(this);

        allRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        allRecyclerView.setHasFixedSize(true);
        allRecyclerView.addItemDecoration(ViewUtils.INSTANCE.getItemTopDecoration());
        allRecyclerView.setAdapter(newsGuessAdapter);

        myRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        myRecyclerView.setHasFixedSize(true);
        myRecyclerView.addItemDecoration(ViewUtils.INSTANCE.getItemTopDecoration());
        myRecyclerView.setAdapter(myNewsGuessAdapter);

        // Pull-down refresh is disabled, so the layout only offers load-more.
        mSmartRefreshLayout.setEnableRefresh(false);

        allRecyclerView.setHasFixedSize(true);
        // Both lists have nested scrolling off, so their scroll gestures are not passed up to
        // parent views through the nested-scrolling protocol.
        allRecyclerView.setNestedScrollingEnabled(false);

        myRecyclerView.setHasFixedSize(true);
        myRecyclerView.setNestedScrollingEnabled(false);


        // The tab views only toggle visibility in onClick and fetch nothing.
        tv_all.setOnClickListener(this);
        tv_mine.setOnClickListener(this);


    }

    /**
     * The statistic request has no paging and runs once here. The two list requests load their
     * first page here and later pages on load-more.
     */
    private void fetchData() {
        getNewsGuessList();
        myStatistic();
        myBet();
    }

    /**
     * Appends the reply's list to what the adapter already holds and then advances mPageNum. A
     * failed reply or one without data leaves the page number unchanged, so the same page is asked
     * for again. The code field is not checked, so any reply with data is appended. After two
     * successful replies mPageNum is 3 and the list holds up to 30 items.
     */
    private void getNewsGuessList() {
        RetrofitManager.getRetrofit().create(NewsGuessApi.class).getAll(mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<NewsGuessListResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<NewsGuessListResponseBean> commonResponse) throws Exception {
                        if (commonResponse != null && commonResponse.getData() != null) {
                            List<GuessNewsBean> list = newsGuessAdapter.getData();
                            list.addAll(commonResponse.getData().list);
                            newsGuessAdapter.setDataList(list);
                            mPageNum++;
                        }
                        // The spinner is ended on success, on a reply without data and on error
                        // alike, so load-more never stays stuck.
                        mSmartRefreshLayout.finishRefresh(true);
                        mSmartRefreshLayout.finishLoadmore(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast(getResources().getString(R.string.request_failed));
                        mSmartRefreshLayout.finishRefresh(true);
                        mSmartRefreshLayout.finishLoadmore(true);
                    }
                });
    }

    /**
     * Same paging pattern as getNewsGuessList, using mMyPageNum and the mine adapter.
     */
    private void myBet() {
        RetrofitManager.getRetrofit().create(NewsGuessApi.class).myBet(mMyPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<NewsGuessListResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<NewsGuessListResponseBean> commonResponse) throws Exception {
                        if (commonResponse != null && commonResponse.getData() != null) {
                            mDataList = myNewsGuessAdapter.getData();
                            mDataList.addAll(commonResponse.getData().list);
                            myNewsGuessAdapter.setDataList(mDataList);
                            mMyPageNum++;
                        }
                        // Load-more on the "mine" tab runs myBet, so it ends the spinner too.
                        mSmartRefreshLayout.finishRefresh(true);
                        mSmartRefreshLayout.finishLoadmore(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast(getResources().getString(R.string.request_failed));
                        mSmartRefreshLayout.finishRefresh(true);
                        mSmartRefreshLayout.finishLoadmore(true);
                    }
                });
    }

    /**
     * Fills the win rate, the wins-over-games line and the coins won; it does not touch the
     * refresh layout.
     */
    private void myStatistic() {
        RetrofitManager.getRetrofit().create(NewsGuessApi.class).myStatistic()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<MyStatisticGuessNewsBean>>() {
                    @Override
                    public void accept(CommonResponse<MyStatisticGuessNewsBean> commonResponse) throws Exception {
                        if (commonResponse != null && commonResponse.getData() != null) {
                            MyStatisticGuessNewsBean bean = commonResponse.getData();
                            // Only wins and losses are counted as games.
                            int sum = bean.loseNum + bean.winNum;
                            // With no games the rate would be 0/0, which in float division gives
                            // NaN, so 0% is shown instead.
                            if (sum != 0) {
                                NumberFormat numberFormat = NumberFormat.getInstance();
                                numberFormat.setMaximumFractionDigits(2);
                                // For 2 wins and 1 loss, 2f / 3f * 100 gives 66.66667, which is
                                // formatted with at most two decimals as 66.67, so the label reads
                                // 66.67%. The formatter uses the default locale, so the decimal
                                // sign follows the device.
                                String result = numberFormat.format((float) bean.winNum / (float) (sum) * 100);
                                tv_winning_rate.setText(result + "%");
                            } else {
                                tv_winning_rate.setText("0%");
                            }

                            // For the same record this line reads 赢2/3场.
                            tv_status.setText(String.format("赢%s/%s场", String.valueOf(bean.winNum), String.valueOf(sum)));
                            tv_winning_coin.setText(String.valueOf(bean.winCoin));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast(getResources().getString(R.string.request_failed));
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
    public void onClick(View v) {
        // The visible list also decides which request load-more sends.
        switch (v.getId()) {
            case R.id.tv_all:
                allRecyclerView.setVisibility(View.VISIBLE);
                myRecyclerView.setVisibility(View.GONE);
                break;
            case R.id.tv_mine:
                allRecyclerView.setVisibility(View.GONE);
                myRecyclerView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
