/*
 * Shows one prize, identified by the item id passed in the launching intent, and lets the user
 * open a redemption dialog. onCreate reads the extras and starts two independent requests, one for
 * the prize detail and one for the user's balance, and then binds the views. Both responses arrive
 * on the main thread after onCreate returns, so the views are bound by then. Amounts from the
 * server are divided by 100 for display. Umeng analytics is told of each resume and pause.
 */
package com.telrirex.xinghuo.earngoldcoin;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.ChangeWinPrizeApi;
import com.telrirex.xinghuo.api.ConfigApi;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.model.ChangeWinPrizeDetailBean;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.UserInfoBean;
import com.telrirex.xinghuo.util.ImageUtils;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.video.ui.InputChangeNumberDialogFragment;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;

import org.jetbrains.annotations.Nullable;

import retrofit2.Retrofit;

public class WinPrizeDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_detail_pic;
    private TextView tv_submit;
    private ChangeWinPrizeDetailBean mDetailBean;
    private int mWinPrizeItemId;
    private String mWinPrizeName;
    private TextView tv_prize_name;
    private TextView tv_money;
    private TextView tv_price;
    private TextView tv_my_change;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_win_prize_detail);
        setTitle(R.string.change_win_grand_prize);

        // A missing key_item_id yields -1, and that -1 is still sent to getDetail and to the
        // dialog.
        mWinPrizeItemId = getIntent().getIntExtra("key_item_id", -1);
        mWinPrizeName = getIntent().getStringExtra("key_name");
        showBackIcon();
        initData();
        fetchData();
        initView();
    }

    private void initData() {
        mWinPrizeItemId = getIntent().getIntExtra("key_item_id", -1);
    }

    private void initView() {
        iv_detail_pic = findViewById(R.id.iv_detail_pic);
        tv_submit = findViewById(R.id.tv_submit);
        tv_prize_name = findViewById(R.id.tv_prize_name);
        tv_money = findViewById(R.id.tv_money);
        tv_price = findViewById(R.id.tv_price);
        tv_my_change = findViewById(R.id.tv_my_change);
        // Makes the image a square as wide as the screen; a 1080-px-wide display gives a 1080 by
        // 1080 image. This runs in onCreate, before the first layout pass, so changing the params
        // in place takes effect without a layout request.
        ViewGroup.LayoutParams layoutParams = iv_detail_pic.getLayoutParams();
        WindowManager wm = getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        layoutParams.width = metrics.widthPixels;
        layoutParams.height = metrics.widthPixels;
        tv_submit.setOnClickListener(this);
    }

    private void fetchData() {
        getDetail(mWinPrizeItemId);//补充奖品字段
        getUserInfo();
    }

    private void setData(ChangeWinPrizeDetailBean detailBean){
        // The cover is loaded only when it is non-empty; otherwise the image view keeps what the
        // layout gave it.
        if (!TextUtils.isEmpty(detailBean.cover)){
            ImageUtils.INSTANCE.showImage(iv_detail_pic,detailBean.cover,true);
        }
        // money is divided by 100 and shown as is. oriPrice is divided by 100.0 and shown with two
        // decimals, so oriPrice 12345 shows 市场价：123.45元.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        tv_prize_name.setText(detailBean.name);
        tv_money.setText(String.format("%s零钱", String.valueOf(detailBean.money / 100)));
        // A zero oriPrice leaves the market price text untouched.
        if (detailBean.oriPrice !=0){
            tv_price.setText(String.format("市场价：%s元", decimalFormat.format(detailBean.oriPrice / 100.0)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below, so the Umeng analytics SDK sees each resume and
        // pause of this activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @SuppressLint("CheckResult")
    private void getDetail(int id) {
        final Retrofit retrofit = RetrofitManager.getRetrofit();
        ChangeWinPrizeApi changeWinPrizeApi = retrofit.create(ChangeWinPrizeApi.class);
        changeWinPrizeApi.getDetail(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonResponse<ChangeWinPrizeDetailBean>>() {
            @Override
            public void accept(CommonResponse<ChangeWinPrizeDetailBean> commonResponse) throws Exception {
                // A null response or missing data returns without touching mDetailBean or the
                // views. The error consumer below does nothing, so a failure leaves the screen as
                // laid out.
                if (commonResponse == null || commonResponse.getData() == null) {
                    return;
                }
                // mDetailBean keeps the last loaded detail, which setData then draws.
                mDetailBean = commonResponse.getData();
                setData(mDetailBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    @SuppressLint("CheckResult")
    private void getUserInfo() {
        Retrofit retrofit = RetrofitManager.getRetrofit();
        ConfigApi configApi = retrofit.create(ConfigApi.class);
        configApi.getUserInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<UserInfoBean>>() {
                    @Override
                    public void accept(CommonResponse<UserInfoBean> commonResponse) throws Exception {
                        // Only code 0 updates the balance; any other code, or a null response,
                        // leaves the text unchanged.
                        if (commonResponse == null || commonResponse.getCode() != 0) {
                            return;
                        } else {
                            DecimalFormat decimalFormat = new DecimalFormat("0.00");
                            // The balance is divided by 100.0 and shown with two decimals; for
                            // example, 5 shows 我的零钱：0.05 and 1234 shows 我的零钱：12.34.
                            tv_my_change.setText(String.format("我的零钱：%s", decimalFormat.format(commonResponse.getData().getMoney() / 100.0)));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_submit:
                // tv_submit is the only view given this listener. It opens
                // InputChangeNumberDialogFragment with the prize id under key_item_id, shown with
                // the tag "share".
                InputChangeNumberDialogFragment dialog = new InputChangeNumberDialogFragment();
                Bundle args = new Bundle();
                args.putInt("key_item_id", mWinPrizeItemId);
                dialog.setArguments(args);
                dialog.show(getSupportFragmentManager(),"share");
                break;
        }

    }

}
