/*
 * Runs an Alipay withdrawal from a bottom sheet. The profile and the amount come from the fragment
 * arguments, and the two text fields hold the account and the real name. The withdraw button
 * decides between withdrawing at once and binding first. When bindAliPay succeeds, it records the
 * new binding in mProfileBean and chains into applyWithdraw, so one tap can make both requests in
 * order. Only a successful withdrawal closes the sheet; every failure leaves it open with a toast.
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
import com.telrirex.xinghuo.api.ConfigApi;
import com.telrirex.xinghuo.event.BindAliPaySuccessEvent;
import com.telrirex.xinghuo.model.ProfileBean;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Sheet for withdrawing `amount` to Alipay. An account other than the bound one is bound first
 * (bindAliPay), then applyWithdraw is called with the account and the real name.
 */
public class AliPayWithdrawFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    public static AliPayWithdrawFragment getInstance() {
        // Creates the sheet with no arguments. The caller must attach them before showing it;
        // otherwise mProfileBean stays a blank ProfileBean and amount stays 0.
        return new AliPayWithdrawFragment();
    }

    private EditText et_ali_pay_account;

    private EditText et_real_name;

    private ProfileBean mProfileBean = new ProfileBean();

    /**
     * Read from the argument key_withdraw_amount and passed unchanged to applyWithdraw.
     */
    private int amount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_bottom_withdraw_ali_pay, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mProfileBean = (ProfileBean) bundle.get("key_item_content_bean");
            amount = bundle.getInt("key_withdraw_amount");
        }
        et_ali_pay_account = contentView.findViewById(R.id.et_ali_pay_account);
        et_real_name = contentView.findViewById(R.id.et_real_name);
        // A bound account and its name are filled in, so the user can withdraw at once.
        if (mProfileBean.isAlipayBind == 1) {
            et_ali_pay_account.setText(mProfileBean.alipayId);
            et_real_name.setText(mProfileBean.realName);
        }
        contentView.findViewById(R.id.tv_withdraw).setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Only the withdraw button is wired to this listener; any other view is ignored.
        if (v.getId() != R.id.tv_withdraw) {
            return;
        }
        // Both inputs are trimmed, so leading or trailing spaces do not count as a different
        // account or name.
        String account = et_ali_pay_account.getText().toString().trim();
        String yourName = et_real_name.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.INSTANCE.showToast("请输入支付宝账号");
        } else if (TextUtils.isEmpty(yourName)) {
            ToastUtils.INSTANCE.showToast("请输入真实姓名");
        } else if (mProfileBean.isAlipayBind == 1 && account.equals(mProfileBean.alipayId) && yourName.equals(mProfileBean.realName)) {
            applyWithdraw(amount, yourName, account);
        } else {
            bindAliPay(account, yourName);
        }
    }

    @SuppressLint("CheckResult")
    private void bindAliPay(final String account, final String yourName) {
        RetrofitManager.getRetrofit().create(AccountApi.class).bindAliPay(account, yourName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseCommonResponse -> {
                    if (responseCommonResponse != null && responseCommonResponse.getCode() == 0) {
                        // Recording the new binding means a retry with the same inputs skips the
                        // bind request.
                        mProfileBean.isAlipayBind = 1;
                        mProfileBean.alipayId = account;
                        mProfileBean.realName = yourName;
                        // Posted before the withdrawal starts, so listeners learn of the binding
                        // even if the withdrawal then fails.
                        EventBus.getDefault().post(new BindAliPaySuccessEvent());
                        applyWithdraw(amount, yourName, account);
                    } else if (responseCommonResponse != null) {
                        ToastUtils.INSTANCE.showToast(responseCommonResponse.getMessage());
                    }
                }, throwable -> {
                    ToastUtils.INSTANCE.showToast(R.string.request_failed);
                });
    }

    @SuppressLint("CheckResult")
    private void applyWithdraw(int amount, String yourName, String account) {
        // Sends the fixed channel "ALIPAY" together with the amount, the name and the account.
        RetrofitManager.getRetrofit().create(ConfigApi.class).applyWithdraw("ALIPAY", amount, yourName, account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseCommonResponse -> {
                    // The server message is shown for both success and failure; only code 0 closes
                    // the sheet.
                    ToastUtils.INSTANCE.showToast(responseCommonResponse.getMessage());
                    if (responseCommonResponse.getCode() == 0) {
                        dismiss();
                    }
                }, throwable -> {
                    ToastUtils.INSTANCE.showToast(R.string.request_failed);
                });
    }
}
