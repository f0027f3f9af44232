/*
 * Shows one news guessing event and lets the user stake coins on one of its first two options.
 * onCreate reads the event id and name from the intent, builds a fixed row of five stake amounts
 * into a horizontal list, and then requests the event detail. The reply fills the page through
 * setData and is kept in mGuessNewsBean. Taps on the two option views set mGuessNewsItemId from
 * that stored event, and the confirm tap sends the event id, that option id and the adapter's
 * current stake to the server. Both requests run on the io scheduler and deliver results on the
 * main thread, where all view updates happen.
 */
package com.telrirex.xinghuo.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.NewsGuessApi;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.login.RewardBean;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.GuessNewsBean;
import com.telrirex.xinghuo.model.GuessNewsItem;
import com.telrirex.xinghuo.model.PutGoldCoinBean;
import com.telrirex.xinghuo.selected.adapter.PutGoldCoinAdapter;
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
 * 资讯竞猜详情页
 */
public class NewsGuessDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views are looked up once in initViews and written by setData and onClick, so they are null
     * until initViews has run.
     */
    private TextView tv_title;
    private TextView tv_confirm;
    private TextView tv_content;
    private TextView tv_amount_pool; //奖池总额
    private TextView tv_status; //活动状态
    private TextView tv_choose_one; //选项一
    private TextView tv_choose_two; //选项二
    private TextView tv_desc_one; //选项一
    private TextView tv_desc_two; //选项二
    private TextView tv_desc_one_participate_num; //首选参与人数
    private TextView tv_desc_two_participate_num; //次选参与人数
    private TextView tv_end_time;
    private TextView tv_current_choose; //当前选中的
    private TextView tv_current_coin; //当前投注的金币
    private RecyclerView recyclerView;

    /**
     * Renders the stake choices from mDataList and is also given tv_current_coin. setData sets its
     * coin value, and the confirm tap reads it back.
     */
    private PutGoldCoinAdapter mPutGoldCoinAdapter;
    /**
     * The five fixed stake options, refilled by initViews.
     */
    private List<PutGoldCoinBean> mDataList = new ArrayList<>();

    /**
     * mGuessNewsItemId is the first option once the detail has loaded, or the option tapped; it
     * stays 0 while there is no option, and confirming then sends 0.
     */
    private int mGuessNewsId;
    private int mGuessNewsItemId;
    private String mGuessNewsTitle;
    /**
     * Stake sent by the last confirm tap, copied from the adapter just before the request.
     */
    private int mCoin;
    /**
     * Stays null until a detail reply with code 0 arrives, and until then both option taps do
     * nothing.
     */
    private GuessNewsBean mGuessNewsBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_guess_detail);
        // A missing id extra falls back to 0, and that value is then used for both the detail
        // request and the stake request.
        mGuessNewsId = getIntent().getIntExtra("key_item_id", 0);
        // The name extra becomes the page title before any detail has loaded.
        mGuessNewsTitle = getIntent().getStringExtra("key_name");
        setTitle(mGuessNewsTitle);
        showBackIcon();
        // initViews must run before getDetail, since the reply's setData writes to the views and
        // the adapter that initViews creates.
        initViews();
        getDetail();
    }

    private void initViews() {
        // Cleared first so the options never double up if the views are set up again.
        mDataList.clear();
        // The loop runs i from 1 to 5 and the switch maps each step to one amount, so the list is
        // always 100, 200, 500, 1000, 2000 in that order. goldCoin holds the number and
        // goldCoinText the label, which is shortened with 千 for 1000 and 2000.
        for (int i = 1; i < 6; i++) {
            PutGoldCoinBean bean = new PutGoldCoinBean();
            switch (i) {
                case 1:
                    bean.goldCoin = 100;
                    bean.goldCoinText = "100";
                    break;
                case 2:
                    bean.goldCoin = 200;
                    bean.goldCoinText = "200";
                    break;
                case 3:
                    bean.goldCoin = 500;
                    bean.goldCoinText = "500";
                    break;
                case 4:
                    bean.goldCoin = 1000;
                    bean.goldCoinText = "1千";
                    break;
                case 5:
                    bean.goldCoin = 2000;
                    bean.goldCoinText = "2千";
                    break;
                // Never reached, since i only takes the values 1 to 5.
                default:
                    break;
            }
            mDataList.add(bean);
        }

        recyclerView = findViewById(R.id.recycler_view);
        tv_title = findViewById(R.id.tv_title);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_content = findViewById(R.id.tv_content);
        tv_amount_pool = findViewById(R.id.tv_amount_pool);
        tv_status = findViewById(R.id.tv_status);
        tv_choose_one = findViewById(R.id.tv_choose_one);
        tv_choose_two = findViewById(R.id.tv_choose_two);
        tv_desc_one = findViewById(R.id.tv_desc_one);
        tv_desc_two = findViewById(R.id.tv_desc_two);
        tv_desc_one_participate_num = findViewById(R.id.tv_desc_one_participate_num);
        tv_desc_two_participate_num = findViewById(R.id.tv_desc_two_participate_num);
        tv_end_time = findViewById(R.id.tv_end_time);
        tv_current_choose = findViewById(R.id.tv_current_choose);
        tv_current_coin = findViewById(R.id.tv_current_coin);


        // The two option views and the confirm button all route to onClick, which tells them apart
        // by view id.
        tv_choose_one.setOnClickListener(this);
        tv_choose_two.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        mPutGoldCoinAdapter = new PutGoldCoinAdapter(this);
        // Horizontal, so the five stakes sit in one row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        mPutGoldCoinAdapter.setTvCurrentCoin(tv_current_coin);
        mPutGoldCoinAdapter.setDataList(mDataList);

        recyclerView.setAdapter(mPutGoldCoinAdapter);

    }

    /**
     * Copies the event into the views. A null event changes nothing, and an empty title or content
     * keeps the text already in the view. It also sets the stake back to 100, so each successful
     * load restarts the stake choice.
     */
    private void setData(GuessNewsBean bean) {
        if (bean == null) {
            return;
        }

        if (!TextUtils.isEmpty(bean.getTitle())) {
            tv_title.setText(bean.getTitle());
        }

        if (!TextUtils.isEmpty(bean.getContent())) {
            tv_content.setText(bean.getContent());
        }

        // The amount sits between two spaces after the four-character label, and the spans below
        // rely on that layout. For a pool of 5000 the text is 累计奖池 5000 金币, which is 12 characters
        // long: grey on 0–4, red on 4–10 (the spaces and digits) and grey on the last two.
        // Changing the label text means changing these offsets.
        String text = String.format("累计奖池 %s 金币", String.valueOf(bean.getPoolAmount()));
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_F44336)), 4, text.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), text.length() - 2, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tv_amount_pool.setText(ss);

        // Only the first two items are shown and any later ones are ignored. If there are fewer
        // than two, the missing slots keep their layout text. The first option starts selected.
        if (bean.getItems() != null && bean.getItems().size() > 0) {
            mGuessNewsItemId = bean.getItems().get(0).getGuessNewsItemId();
            tv_current_choose.setText(String.format("您已选中%s", bean.getItems().get(0).getDesc()));
            tv_desc_one.setText(bean.getItems().get(0).getDesc());
            tv_choose_one.setText(bean.getItems().get(0).getDesc());
            tv_desc_one_participate_num.setText(String.format("%s人支持", String.valueOf(bean.getItems().get(0).getParticipateNum())));
        }

        if (bean.getItems() != null && bean.getItems().size() > 1) {
            tv_desc_two.setText(bean.getItems().get(1).getDesc());
            tv_choose_two.setText(bean.getItems().get(1).getDesc());
            tv_desc_two_participate_num.setText(String.format("%s人支持", String.valueOf(bean.getItems().get(1).getParticipateNum())));
        }
        // The end time is shown exactly as the server sends it.
        tv_end_time.setText(String.format("截止时间：%s", bean.getEndTime()));
        // Status 1, 2 and 3 map to not started, in progress and revealed; any other value leaves
        // the status text as it was.
        switch (bean.getStatus()) {
            case 1:
                tv_status.setText("未开始");
                break;
            case 2:
                tv_status.setText("进行中");
                break;
            case 3:
                tv_status.setText("已揭晓");
                break;
            default:
                break;
        }
        // The initial stake is 100 coins, as the label says.
        tv_current_coin.setText("您已投注100金币");
        mPutGoldCoinAdapter.setCoin(100);
    }

    /**
     * The Disposable returned by subscribe is not kept, which is what this annotation silences.
     */
    @SuppressLint("CheckResult")
    private void getDetail() {
        RetrofitManager.getRetrofit().create(NewsGuessApi.class).getDetail(mGuessNewsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<GuessNewsBean>>() {
                    @Override
                    public void accept(CommonResponse<GuessNewsBean> commonResponse) throws Exception {
                        // A reply counts only when it is non-null with code 0. Any other code is
                        // dropped without a message, so the page keeps its initial text, while a
                        // network or parse error shows the request-failed toast.
                        if (commonResponse != null && commonResponse.getCode() == 0) {
                            mGuessNewsBean = commonResponse.getData();
                            setData(mGuessNewsBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("" + getResources().getString(R.string.request_failed));
                    }
                });
    }

    /**
     * Sends one stake made of the event id, the chosen option id and the coin amount. Nothing on
     * the page is updated afterwards; the user only sees the server's message or the failure
     * toast.
     */
    @SuppressLint("CheckResult")
    private void participateGuessNews(int id, int itemId, int coin) {
        RetrofitManager.getRetrofit().create(NewsGuessApi.class).participateGuessNews(id, itemId, coin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<RewardBean>>() {
                    @Override
                    public void accept(CommonResponse<RewardBean> commonResponse) throws Exception {
                        // Success and failure are handled alike: a non-empty server message
                        // becomes a toast, and an empty one shows nothing.
                        if (commonResponse != null && commonResponse.getCode() == 0) {
                            if (!TextUtils.isEmpty(commonResponse.getMessage())) {
                                ToastUtils.INSTANCE.showToast(commonResponse.getMessage());
                            }
                        } else {
                            if (!TextUtils.isEmpty(commonResponse.getMessage())) {
                                ToastUtils.INSTANCE.showToast(commonResponse.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("" + getResources().getString(R.string.request_failed));
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so the Umeng analytics SDK can record when this page
        // enters and leaves the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // The stake is taken from the adapter at tap time rather than tracked in this
                // class.
                mCoin = mPutGoldCoinAdapter.getCoin();
                participateGuessNews(mGuessNewsId, mGuessNewsItemId, mCoin);
                break;
            case R.id.tv_choose_one:
                // Option taps only take effect once mGuessNewsBean has loaded with enough items;
                // otherwise the current choice and its label are kept.
                if (mGuessNewsBean != null && mGuessNewsBean.getItems() != null && mGuessNewsBean.getItems().size() > 0) {
                    mGuessNewsItemId = mGuessNewsBean.getItems().get(0).getGuessNewsItemId();
                    tv_current_choose.setText(String.format("您已选中%s", mGuessNewsBean.getItems().get(0).getDesc()));
                }
                break;
            case R.id.tv_choose_two:
                // Needs a second item, so with a single option this tap does nothing.
                if (mGuessNewsBean != null && mGuessNewsBean.getItems() != null && mGuessNewsBean.getItems().size() > 1) {
                    mGuessNewsItemId = mGuessNewsBean.getItems().get(1).getGuessNewsItemId();
                    tv_current_choose.setText(String.format("您已选中%s", mGuessNewsBean.getItems().get(1).getDesc()));
                }
                break;
            default:
                break;
        }
    }


    /**
     * Back and destroy only delegate to the base class.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
