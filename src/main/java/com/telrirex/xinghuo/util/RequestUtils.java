/*
 * Both public calls build a LecturerApi request and hand it to send together with their own
 * failure text. send runs the request on the io scheduler and, back on the main thread, shows that
 * text when the reply is missing or has a non-zero code, or when the request fails.
 */
package com.telrirex.xinghuo.util;

import android.annotation.SuppressLint;

import com.telrirex.xinghuo.api.LecturerApi;
import com.telrirex.xinghuo.model.CommonResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Follow / unfollow a lecturer. Callers update the button (and post FollowEvent) themselves, so
 * only a failure is shown.
 */
public class RequestUtils {

    public static void requestFollow(int lecturerId) {
        send(RetrofitManager.getRetrofit().create(LecturerApi.class).followLecturer(lecturerId), "关注失败");
    }

    public static void requestCancel(int lecturerId) {
        send(RetrofitManager.getRetrofit().create(LecturerApi.class).cancelLecturer(lecturerId), "取消关注失败");
    }

    /**
     * The subscription is not kept, so a sent request cannot be cancelled and keeps running after
     * the caller goes away.
     */
    @SuppressLint("CheckResult")
    private static void send(Observable<CommonResponse> request, String failure) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Any code other than 0 counts as a failure.
                    if (response == null || response.getCode() != 0) {
                        ToastUtils.INSTANCE.showToast(failure);
                    }
                }, throwable -> ToastUtils.INSTANCE.showToast(failure));
    }
}
