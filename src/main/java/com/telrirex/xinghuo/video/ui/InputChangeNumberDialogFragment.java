package com.telrirex.xinghuo.video.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.ChangeWinPrizeApi;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Takes part in a prize draw: the user enters how much change (whole yuan) to stake on the prize
 * "key_item_id"; it is sent in cents, like every amount of change the app shows.
 */
public class InputChangeNumberDialogFragment extends DialogFragment implements View.OnClickListener {

    private int mWinPrizeItemId;

    private EditText et_money;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_input_change_number, container, false);
        if (getArguments() != null) {
            mWinPrizeItemId = getArguments().getInt("key_item_id");
        }
        et_money = view.findViewById(R.id.et_money);
        view.findViewById(R.id.tv_submit).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        String number = et_money.getText().toString().trim();
        if (TextUtils.isEmpty(number) || Integer.parseInt(number) <= 0) {
            ToastUtils.INSTANCE.showToast("请输入参与的零钱数");
            return;
        }
        winPrizeParticipate(mWinPrizeItemId, Integer.parseInt(number) * 100);
    }

    @SuppressLint("CheckResult")
    private void winPrizeParticipate(int winPrizeItemId, int money) {
        RetrofitManager.getRetrofit().create(ChangeWinPrizeApi.class).winPrizeParticipate(winPrizeItemId, money)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commonResponse -> {
                    if (commonResponse == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(commonResponse.getMessage())) {
                        ToastUtils.INSTANCE.showToast(commonResponse.getMessage());
                    }
                    if (commonResponse.getCode() == 0) {
                        dismiss();
                    }
                }, throwable -> {
                    ToastUtils.INSTANCE.showToast(R.string.request_failed);
                });
    }
}
