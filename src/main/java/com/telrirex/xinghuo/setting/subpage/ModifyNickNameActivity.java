/*
 * Lets the user change the nickname in a single text field. onCreate wires the save button and
 * starts getProfile, which fills the field with the server's current nickname unless the user has
 * already typed something. Save trims the input, rejects it when empty and otherwise sends it
 * through modifyNickName. The screen closes only when the server answers code 0, and both requests
 * deliver their results on the main thread.
 */
package com.telrirex.xinghuo.setting.subpage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.AccountApi;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.ProfileBean;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Edits the nickname: shows the current one, saves the new one with AccountApi.modifyProfile and
 * goes back to MyProfileActivity, which reloads the profile on resume.
 */
public class ModifyNickNameActivity extends BaseActivity {

    private EditText etNickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nick_name);
        setTitle(R.string.modify_nick_name);
        showBackIcon();
        etNickName = findViewById(R.id.et_nick_name);
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input made only of spaces counts as empty and is rejected with the
                // hint text.
                String nickName = etNickName.getText().toString().trim();
                if (TextUtils.isEmpty(nickName)) {
                    ToastUtils.INSTANCE.showToast(R.string.nick_name_hint);
                    return;
                }
                modifyNickName(nickName);
            }
        });
        // Started after the views are found, because the reply writes into etNickName.
        getProfile();
    }

    @SuppressLint("CheckResult")
    private void getProfile() {
        RetrofitManager.getRetrofit().create(AccountApi.class).getProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<ProfileBean>>() {
                    @Override
                    public void accept(CommonResponse<ProfileBean> response) throws Exception {
                        // The length check keeps a late profile reply from overwriting text the
                        // user typed while it loaded; a missing or empty nickname leaves the field
                        // blank.
                        if (response != null && response.getData() != null && !TextUtils.isEmpty(response.getData().nickname)
                                && etNickName.length() == 0) {
                            etNickName.setText(response.getData().nickname);
                            // Moves the cursor to the end of the filled-in name, so typing
                            // continues after it.
                            etNickName.setSelection(etNickName.length());
                        }
                    }
                }, new Consumer<Throwable>() {
                    // A failed profile load is ignored; the field stays empty, and saving still
                    // works.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void modifyNickName(String nickName) {
        // Only the nickname is sent; the five other profile arguments are passed as null.
        RetrofitManager.getRetrofit().create(AccountApi.class).modifyProfile(nickName, null, null, null, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse response) throws Exception {
                        // Code 0 is success; any other code shows the server's message and keeps
                        // the screen open for another try.
                        if (response.getCode() == 0) {
                            ToastUtils.INSTANCE.showToast("修改成功");
                            finish();
                        } else {
                            ToastUtils.INSTANCE.showToast(response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parse errors show a generic failure toast and also leave the
                        // screen open.
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }
}
