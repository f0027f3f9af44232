/*
 * Invite-code screen: the submit button reads the code, rejects blank input, and sends the code
 * through the account API off the main thread. On code 0 the reply's reward data picks between a
 * coin-reward toast and a plain success toast, and the screen closes; any other code shows the
 * server's message.
 */
package com.telrirex.xinghuo.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.AccountApi;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.login.RewardBean;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Enters the inviter's code (AccountApi.apprenticeCreate); on success shows the reward and closes.
 */
public class InputInviteCodeActivity extends BaseActivity {

    private EditText etInviteCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_invite_code);
        setTitle(R.string.mine_invite_code);
        showBackIcon();
        etInviteCode = findViewById(R.id.et_invite_code);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so surrounding spaces are not sent and a code of only spaces is
                // rejected with the hint toast.
                String code = etInviteCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.INSTANCE.showToast(R.string.invite_code_hint);
                    return;
                }
                apprenticeCreate(code);
            }
        });
    }

    @SuppressLint("CheckResult")
    private void apprenticeCreate(String code) {
        // The request runs on the io scheduler and the callbacks on the main thread, where the
        // toasts and finish must run.
        RetrofitManager.getRetrofit().create(AccountApi.class).apprenticeCreate(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<RewardBean>>() {
                    @Override
                    public void accept(CommonResponse<RewardBean> response) throws Exception {
                        if (response.getCode() == 0) {
                            RewardBean reward = response.getData();
                            // The reward toast needs all three: data present, rewardCode 0 and
                            // rewardType 1. For example an amount of 50 gives a toast
                            // congratulating the user on 50 coins, while a null data or any other
                            // code or type falls to the plain success toast.
                            if (reward != null && reward.getRewardCode() == 0 && reward.getRewardType() == 1) {
                                ToastUtils.INSTANCE.showToast(String.format("恭喜您获得%s金币奖励", String.valueOf(reward.getAmount())));
                            } else {
                                ToastUtils.INSTANCE.showToast("填写成功");
                            }
                            // finish runs after either toast, so any code 0 closes the screen
                            // whether or not a reward came back.
                            finish();
                        } else {
                            ToastUtils.INSTANCE.showToast(response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error the request emits ends here with a generic message, and the
                        // screen stays open so the user can retry.
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }
}
