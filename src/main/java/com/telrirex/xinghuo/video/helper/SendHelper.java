/*
 * Wraps the comment-related VideoApi calls so each one runs on the IO scheduler and reports a
 * plain boolean outcome. Every public method builds its request and hands it to send. It then maps
 * the boolean to a listener callback or, for complaints, to a toast. Bodies for replies and
 * complaints come from json, which turns alternating key and value arguments into a JSON request
 * body.
 */
package com.telrirex.xinghuo.video.helper;

import android.annotation.SuppressLint;

import com.telrirex.xinghuo.api.VideoApi;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Comment actions through VideoApi: like / unlike, reply and complaint. A result counts as
 * success when the envelope code is 0; listeners are called on the main thread.
 */
public class SendHelper {

    public interface ILikeListener {
        void onSuccess();

        void onFailure();
    }

    public interface OnSendListener {
        void onSuccess();

        void onFailure();
    }

    public static void likeComment(int commentId, final ILikeListener listener) {
        send(api().LikeComment(commentId), ok -> {
            if (ok) listener.onSuccess(); else listener.onFailure();
        });
    }

    public static void unLikeComment(int commentId, final ILikeListener listener) {
        send(api().UnLikeComment(commentId), ok -> {
            if (ok) listener.onSuccess(); else listener.onFailure();
        });
    }

    /** Body: {"content": text}. */
    public static void sendReply(String text, int commentId, final OnSendListener listener) {
        send(api().submitReply(commentId, json("content", text)), ok -> {
            if (ok) listener.onSuccess(); else listener.onFailure();
        });
    }

    /** Body: {"content": content, "relatedId": relatedId}. */
    public static void sendComplain(String content, int relatedId) {
        send(api().submitComplain(json("content", content, "relatedId", relatedId)),
                ok -> ToastUtils.INSTANCE.showToast(ok ? "提交成功" : "提交失败"));
    }

    private static VideoApi api() {
        // Builds a new VideoApi proxy from RetrofitManager's Retrofit on each call.
        return RetrofitManager.getRetrofit().create(VideoApi.class);
    }

    private static RequestBody json(Object... pairs) {
        JSONObject object = new JSONObject();
        try {
            // Reads the arguments in key, value order, so the count must be even. For example,
            // json("content", "hi", "relatedId", 5) gives {"content":"hi","relatedId":5}. Each key
            // must be a String or the cast throws, and a null value leaves its key out of the
            // body.
            for (int i = 0; i < pairs.length; i += 2) {
                object.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            // If a put fails, the pairs added before it are still sent.
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
    }

    @SuppressLint("CheckResult")
    private static void send(Observable<CommonResponse> request, final Consumer<Boolean> result) {
        // An error thrown by the request becomes false, so callers get a failure callback instead
        // of an unhandled error.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> result.accept(response != null && response.getCode() == 0),
                        throwable -> result.accept(false));
    }
}
