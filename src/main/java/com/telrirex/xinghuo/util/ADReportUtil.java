package com.telrirex.xinghuo.util;

import android.annotation.SuppressLint;

import com.telrirex.xinghuo.api.ConfigApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Reports a click on an ad placement to the server; the answer is not used.
 */
public class ADReportUtil {

    @SuppressLint("CheckResult")
    public static void adClick(String adId) {
        RetrofitManager.getRetrofit().create(ConfigApi.class).adClick(adId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                }, throwable -> throwable.printStackTrace());
    }
}
