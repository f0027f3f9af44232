/*
 * Shows a red-packet amount screen. onCreate wires three clickable views to the activity's own
 * onClick, then requests the red-packet info and writes its amount into tvMoney on the main
 * thread. onClick dispatches by view id to a share dialog, the snatch-red-packet screen or the
 * rule dialog. Network failures are ignored, so the amount keeps its layout text.
 */
package com.telrirex.xinghuo.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.ConfigApi;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.RedPaperInfoBean;
import com.telrirex.xinghuo.util.JumpUtils;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.video.ui.RedPaperRuleFragment;
import com.telrirex.xinghuo.video.ui.ShareDialogFragment;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;

import org.jetbrains.annotations.Nullable;

public class RedPaperShowActivity extends BaseActivity implements View.OnClickListener{

    private ImageView ivShare;
    private TextView tvApproach;
    private TextView tvMoney;
    private TextView tvRule;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_paper_show);
        setTitle(R.string.red_paper_show);
        showBackIcon();
        initView();
        initData();
        fetchData();

    }

    /**
     * 打开红包规则弹窗
     */
    private void showRuleDialog() {
        RedPaperRuleFragment dialog = new RedPaperRuleFragment();
        dialog.show(getSupportFragmentManager(), "share");
    }

    private void initData(){

    }

    private void initView(){
        ivShare = findViewById(R.id.iv_share);
        tvApproach = findViewById(R.id.tv_approach);
        tvMoney = findViewById(R.id.tv_money);
        tvRule = findViewById(R.id.tv_rule);

        // All three views go to the onClick below, which tells them apart by id.
        ivShare.setOnClickListener(this);
        tvRule.setOnClickListener(this);
        tvApproach.setOnClickListener(this);
    }

    private void fetchData(){
        getRedPaperInfo();
    }

    @SuppressLint("CheckResult")
    private void getRedPaperInfo(){

        RetrofitManager.getRetrofit()
                .create(ConfigApi.class)
                .getRedPaperInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<RedPaperInfoBean>>() {
                    @Override
                    public void accept(CommonResponse<RedPaperInfoBean> response) throws Exception {
                        // Only a non-null data payload is required here; the response code is not
                        // checked.
                        if(response!=null && response.getData()!=null) {

                            DecimalFormat df = new DecimalFormat("0.00");

                            // The amount is in hundredths, so 880 is shown as "¥8.80".
                            tvMoney.setText("¥"+df.format(response.getData().getAmount() / 100.0));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause to track the analytics session of this screen.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids other than the three registered views fall through with no action.
        switch (id){
            case R.id.iv_share:
                // Shown without a title or text being set.
                ShareDialogFragment dialog = ShareDialogFragment.newInstance();
                dialog.show(getSupportFragmentManager(),"share");
                break;
            case R.id.tv_approach:
                JumpUtils.jumpToSnatchRedPaperActivity(RedPaperShowActivity.this);
                break;
            case R.id.tv_rule:
                showRuleDialog();
                break;
        }
    }
}
