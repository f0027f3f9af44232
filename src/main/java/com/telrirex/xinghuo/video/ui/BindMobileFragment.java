/*
 * Collects a phone number and an SMS code in a bottom sheet, and drives two AccountApi calls from
 * one click listener. The send-code button calls sendValidateCode with the trimmed number. The
 * submit button also needs a non-empty code and then calls bindMobile. Both buttons share the
 * non-empty number check, and each request reports its outcome by toast on the main thread.
 */
package com.telrirex.xinghuo.video.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.AccountApi;
import com.telrirex.xinghuo.event.BindMobilePhoneSuccessEvent;
import com.telrirex.xinghuo.util.KeyboardUtils;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Sheet for binding a phone number: an SMS code is sent to the number, then number and code go to
 * bindMobile. Success posts BindMobilePhoneSuccessEvent and closes the sheet.
 */
public class BindMobileFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Needs no arguments; all input comes from the two text fields.
     */
    public static BindMobileFragment getInstance() {
        return new BindMobileFragment();
    }

    private EditText et_mobile;

    private EditText et_code;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_bottom_bind_mobile, container, false);
        et_mobile = contentView.findViewById(R.id.et_mobile);
        et_code = contentView.findViewById(R.id.et_code);
        contentView.findViewById(R.id.tv_send_code).setOnClickListener(this);
        contentView.findViewById(R.id.tv_submit).setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Checked before the switch, so neither button runs with an empty number.
        String mobile = et_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.INSTANCE.showToast("请输入手机号");
            return;
        }
        // Only the two wired button ids reach this listener; an id outside both cases does
        // nothing.
        switch (v.getId()) {
            case R.id.tv_send_code:
                sendValidateCode(mobile);
                break;
            case R.id.tv_submit:
                String code = et_code.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.INSTANCE.showToast("请输入验证码");
                } else {
                    bindMobile(mobile, code);
                }
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void sendValidateCode(String mobile) {
        RetrofitManager.getRetrofit().create(AccountApi.class).sendValidateCode(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Code 0 moves the keyboard to the code field, ready for the SMS code.
                    if (response != null && response.getCode() == 0) {
                        ToastUtils.INSTANCE.showToast("发送成功");
                        KeyboardUtils.showKeyboard(et_code);
                    } else if (response != null && response.getCode() == -2) {
                        ToastUtils.INSTANCE.showToast("请勿重复发送");
                    } else {
                        ToastUtils.INSTANCE.showToast("发送失败");
                    }
                }, throwable -> {
                    ToastUtils.INSTANCE.showToast("发送失败");
                });
    }

    @SuppressLint("CheckResult")
    private void bindMobile(String mobile, String code) {
        RetrofitManager.getRetrofit().create(AccountApi.class).bindMobile(mobile, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // On failure the sheet stays open with both fields filled, so the user can
                    // submit again.
                    if (response != null && response.getCode() == 0) {
                        ToastUtils.INSTANCE.showToast("绑定成功");
                        EventBus.getDefault().post(new BindMobilePhoneSuccessEvent());
                        dismiss();
                    } else if (response != null) {
                        ToastUtils.INSTANCE.showToast(response.getMessage());
                    }
                }, throwable -> {
                    // Errors thrown by the request show the request_failed string resource.
                    ToastUtils.INSTANCE.showToast(R.string.request_failed);
                });
    }
}
