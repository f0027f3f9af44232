/*
 * Shows the current red packet round with its amount, count, a countdown and a grab button, plus a
 * two-column grid of recent winners. onCreate binds the views and fires two independent requests.
 * The detail response stores the round id and the countdown seconds, starts the timer and styles
 * the button, while the list response fills the adapter. Tapping the grab button posts the stored
 * id, and a zero response code opens a reward dialog with the returned reward. The timer is kept
 * in a field so that onDestroy can cancel it.
 */
package com.telrirex.xinghuo.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.ConfigApi;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.login.RewordBeanResponse;
import com.telrirex.xinghuo.model.CommonListResponse;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.RedPaperDetailBean;
import com.telrirex.xinghuo.model.RedPaperWinnerInfo;
import com.telrirex.xinghuo.selected.adapter.SnatchRedPaperAdapter;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;
import com.telrirex.xinghuo.video.ui.RedPaperRewardFragment;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.Nullable;

public class SnatchRedPaperActivity extends BaseActivity implements View.OnClickListener {



    private TextView tv_snatch;
    private TextView tvMoney;
    private RecyclerView mRecyclerView;
    private TextView tv_red_paper_num;
    private TextView tv_hour;
    private TextView tv_minute;
    private TextView tv_second;

    private SnatchRedPaperAdapter mSnatchRedPaperAdapter;
    /**
     * Round id taken from the detail response and sent by grabRedPaper. Until that response
     * arrives, it holds the int default 0.
     */
    private int mGrabRedPackageId;
    /**
     * Remaining seconds. It is set from the detail response, then lowered by one on each timer
     * tick and used to derive the hour, minute and second labels.
     */
    private int mCountDownTime;
    private CountDownTimer mCountDownTimer;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snatch_red_paper);
        setTitle(R.string.red_paper_show);
        showBackIcon();
        initView();
        initData();
        fetchData();

    }

    /**
     * 开始倒计时
     */
    private void startCountTime() {
        // CountDownTimer works in milliseconds, so the second count is scaled by 1000 and the
        // ticks are one second apart.
        int time = mCountDownTime * 1000;
        mCountDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d(CountDownTimer.class.getSimpleName(), millisUntilFinished + "");
                // The counter is decremented before it is displayed, so the first tick already
                // shows one second less than the server value.
                mCountDownTime--;
                // This guard keeps negative values off the labels if ticks outnumber the stored
                // seconds.
                if (mCountDownTime >= 0) {
                    // Example: 3724 seconds gives hour 1, minute (3724 - 3600) / 60 = 2 and second
                    // 3724 - 3600 - 120 = 4, displayed as 01, 02, 04.
                    int hour = mCountDownTime / 3600;
                    int minute = (mCountDownTime - hour * 60 * 60) / 60;
                    int second = mCountDownTime - hour * 60 * 60 - minute * 60;

                    // Each unit is zero-padded to two digits; an hour count of 100 or more prints
                    // with all its digits.
                    if (hour < 10) {
                        tv_hour.setText("0" + String.valueOf(hour));
                    } else {
                        tv_hour.setText(String.valueOf(hour));
                    }
                    if (minute < 10) {
                        tv_minute.setText("0" + String.valueOf(minute));
                    } else {
                        tv_minute.setText(String.valueOf(minute));
                    }
                    if (second < 10) {
                        tv_second.setText("0" + String.valueOf(second));
                    } else {
                        tv_second.setText(String.valueOf(second));
                    }

                }
            }

            @Override
            public void onFinish() {

            }
        }.start();


    }

    private void initData() {


    }

    private void initView() {
        tv_red_paper_num = findViewById(R.id.tv_red_paper_num);
        tv_snatch = findViewById(R.id.tv_snatch);
        tvMoney = findViewById(R.id.tv_money);
        tv_hour = findViewById(R.id.tv_hour);
        tv_minute = findViewById(R.id.tv_minute);
        tv_second = findViewById(R.id.tv_second);
        mRecyclerView = findViewById(R.id.recycler);


        mSnatchRedPaperAdapter = new SnatchRedPaperAdapter(this);
        // Winners are laid out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        // In initView, the grab button is the only view that registers this activity as its click
        // listener.
        tv_snatch.setOnClickListener(this);
        mRecyclerView.setAdapter(mSnatchRedPaperAdapter);
    }

    /**
     * The two requests are independent, and their responses can arrive in either order.
     */
    private void fetchData() {
        //红包详情
        getRedPaperDetail();
        //最新领取获奖列表
        getWinnerList();

    }

    /**
     * 抢红包
     */
    @SuppressLint("CheckResult")
    private void grabRedPaper(int redPId) {
        // The result is handled on the main thread because a success opens a dialog fragment
        // through the support fragment manager.
        RetrofitManager.getRetrofit().create(ConfigApi.class).grabRedPaper(redPId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<RewordBeanResponse>>() {
                    @Override
                    public void accept(CommonResponse<RewordBeanResponse> bean) throws Exception {
                        if (bean != null) {
                            // Code 0 is the success case: the reward from the response data
                            // reaches the dialog through its argument bundle. Any other code shows
                            // the server message as a toast.
                            if (bean.getCode() == 0) {
                                RedPaperRewardFragment redPaperRewardFragment = new RedPaperRewardFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(RedPaperRewardFragment.KEY_REWORD, bean.getData().reward);
                                redPaperRewardFragment.setArguments(bundle);
                                redPaperRewardFragment.show(getSupportFragmentManager(), "share");
                            } else {
                                ToastUtils.INSTANCE.showToast("" + bean.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

    }


    /**
     * 红包详情
     */
    @SuppressLint("CheckResult")
    private void getRedPaperDetail() {
        // The detail response drives most of the screen: it supplies the id used by the grab
        // button, the amount and count labels, and the countdown seconds.
        RetrofitManager.getRetrofit().create(ConfigApi.class).getRedPaperDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<RedPaperDetailBean>>() {
                    @Override
                    public void accept(CommonResponse<RedPaperDetailBean> bean) throws Exception {
                        if (bean != null && bean.getData() != null) {

                            RedPaperDetailBean data = bean.getData();
                            mGrabRedPackageId = data.getGrabRedPackageId();
                            // Integer division drops the remainder, so an amount of 1250 shows as
                            // 12.
                            tvMoney.setText(String.valueOf(data.getAmount() / 100));
                            tv_red_paper_num.setText("本场红包数量" + String.valueOf(data.getNum()));
                            mCountDownTime = data.getCountDown();
                            // The timer starts only after mCountDownTime is set from the response,
                            // because startCountTime reads it to size the timer.
                            startCountTime();
                            // isCanGrab changes only the button's text colour and background. The
                            // click listener stays attached either way.
                            if (data.isCanGrab()) {
                                tv_snatch.setTextColor(getResources().getColor(R.color.color_FE1F32));
                                tv_snatch.setBackground(getResources().getDrawable(R.drawable.shape_red_paper_approach_able));
                            } else {
                                tv_snatch.setTextColor(getResources().getColor(R.color.color_616161));
                                tv_snatch.setBackground(getResources().getDrawable(R.drawable.shape_red_paper_approach_unable));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);

                    }
                });
    }


    /**
     * 最新领取获奖列表
     */
    @SuppressLint("CheckResult")
    private void getWinnerList() {
        // Replaces the grid's contents with the returned winner list. A null body or null data
        // leaves the grid as it was, and a failure only shows a toast.
        RetrofitManager.getRetrofit().create(ConfigApi.class).getRedPaperList(20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<RedPaperWinnerInfo>>() {
                    @Override
                    public void accept(CommonListResponse<RedPaperWinnerInfo> bean) throws Exception {
                        if (bean != null && bean.getData() != null) {
                            mSnatchRedPaperAdapter.setDataList(bean.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);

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
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick calls, which would otherwise keep writing to the labels
        // of a destroyed activity.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
                break;
            case R.id.tv_snatch:
                // Sends the id stored by the latest detail response.
                grabRedPaper(mGrabRedPackageId);
                break;
            default:
                break;
        }
    }
}
