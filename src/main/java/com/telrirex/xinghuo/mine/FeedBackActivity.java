/*
 * Feedback screen: the submit button reads the text box, rejects blank input with a hint toast,
 * and otherwise posts the text through the account API off the main thread. The reply comes back
 * on the main thread, where code 0 thanks the user and closes the screen and any other code shows
 * the server's message.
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
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends the typed feedback with AccountApi.feedback and closes on success.
 */
public class FeedBackActivity extends BaseActivity {

    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        setTitle(R.string.mine_feed_back);
        showBackIcon();
        etContent = findViewById(R.id.et_content);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so a box holding only spaces or line breaks counts as empty and
                // never reaches the server.
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.INSTANCE.showToast(R.string.feed_back_hint);
                    return;
                }
                feedback(content);
            }
        });
    }

    @SuppressLint("CheckResult")
    private void feedback(String content) {
        // The request runs on the io scheduler and both callbacks run on the main thread, which
        // they need because they show toasts and may call finish.
        RetrofitManager.getRetrofit().create(AccountApi.class).feedback(content, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse response) throws Exception {
                        // Only code 0 counts as success; on any other code the screen stays open
                        // with the text still in the box, so the user can resend.
                        if (response.getCode() == 0) {
                            ToastUtils.INSTANCE.showToast("感谢您的反馈");
                            finish();
                        } else {
                            ToastUtils.INSTANCE.showToast(response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error the request emits ends here with a generic message, and the
                        // screen stays open.
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }
}
