/*
 * Opening the screen queries the wallet and fills in the coin balance, cash balance and rate. The
 * exchange button parses the typed yuan into whole cents and rejects anything not above zero with
 * a hint; otherwise it calls exchange. A success clears the input and queries the wallet again, so
 * both balances show the result. Any other code shows the server's message.
 */
package com.telrirex.xinghuo.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.AccountApi;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.WalletBean;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Exchanges coins for cash: shows the coin and cash balances and the rate, and sends the cash
 * amount typed (yuan, sent in cents like every money value of the API) to AccountApi.exchange.
 */
public class ExchangeMoneyActivity extends BaseActivity {

    private TextView tvCoin, tvMoney, tvExchangeRate;
    private EditText etMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_money);
        setTitle(R.string.exchange_money);
        showBackIcon();
        tvCoin = findViewById(R.id.tv_coin);
        tvMoney = findViewById(R.id.tv_money);
        tvExchangeRate = findViewById(R.id.tv_exchange_rate);
        etMoney = findViewById(R.id.et_money);
        findViewById(R.id.tv_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etMoney.getText().toString().trim();
                // Stays 0 for empty or unparsable text, which the check below rejects.
                int cents = 0;
                try {
                    // movePointRight(2) turns yuan into cents exactly, and intValue drops anything
                    // finer: "12.5" gives 1250, "0.005" gives 0 and "-3" gives -300.
                    cents = TextUtils.isEmpty(text) ? 0 : new BigDecimal(text).movePointRight(2).intValue();
                } catch (NumberFormatException e) {
                    // Reached when BigDecimal rejects text such as "abc" or "1.2.3".
                    cents = 0;
                }
                // Zero and negative amounts never reach the server.
                if (cents <= 0) {
                    ToastUtils.INSTANCE.showToast(R.string.exchange_money_hint);
                    return;
                }
                exchange(cents);
            }
        });
        // Fills the balances as soon as the screen opens.
        getWalletDetail();
    }

    @SuppressLint("CheckResult")
    private void getWalletDetail() {
        RetrofitManager.getRetrofit().create(AccountApi.class).queryWalletDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<WalletBean>>() {
                    @Override
                    public void accept(CommonResponse<WalletBean> response) throws Exception {
                        // Only a code-0 response with data updates the labels; otherwise they keep
                        // their previous text.
                        if (response != null && response.getCode() == 0 && response.getData() != null) {
                            WalletBean data = response.getData();
                            tvCoin.setText(getString(R.string.mine_coin) + data.getCoin());
                            // The cash balance is in cents, so 1234 shows as 12.34.
                            tvMoney.setText(getString(R.string.mine_money) + new DecimalFormat("0.00").format(data.getMoney() / 100.0));
                            // The rate reads as that many coins per one unit of change.
                            tvExchangeRate.setText("汇率：" + data.getExchangeRate() + "金币=1零钱");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void exchange(int money) {
        RetrofitManager.getRetrofit().create(AccountApi.class).exchange(money)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse response) throws Exception {
                        if (response.getCode() == 0) {
                            ToastUtils.INSTANCE.showToast("兑换成功");
                            etMoney.setText("");
                            getWalletDetail();
                        } else {
                            // Shows the server's reason for a refused exchange and keeps the typed
                            // amount.
                            ToastUtils.INSTANCE.showToast(response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network or parsing failure keeps the input so it can be sent again.
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }
}
