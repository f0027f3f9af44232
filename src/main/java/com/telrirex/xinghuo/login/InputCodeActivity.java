/*
 * Screen where the user types the SMS code sent to a phone number passed in the launching intent.
 * The resend button asks the server for a new code, and the login button submits the typed code.
 * On success the returned user is handed to UserManager, RESULT_OK is set and the screen closes.
 * Each request runs on the io scheduler and delivers on the main thread, with a loading indicator
 * shown while it runs. The activity stays registered on EventBus from onCreate to onDestroy, so a
 * LoginEvent posted elsewhere also closes it.
 */
package com.telrirex.xinghuo.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.AccountApi;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.app.MyApp;
import com.telrirex.xinghuo.event.LoginEvent;
import com.telrirex.xinghuo.model.BaseListResponse;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.UserInfo;
import com.telrirex.xinghuo.util.JumpUtils;
import com.telrirex.xinghuo.util.KeyboardUtils;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.SystemUtil;
import com.telrirex.xinghuo.util.ToastUtils;
import com.telrirex.xinghuo.wxapi.WXEntryActivity;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

public class InputCodeActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    /**
     * Extra key under which the caller must put the phone number; it is read once in onCreate.
     */
    public static final String INPUT_MOBILE_PHONE = "input_mobile_phone";
    private String mobile = "";
    private EditText et_input_code;
    private TextView tv_mobile_phone;
    private TextView tv_resend;
    private TextView tv_login;
    private ImageView iv_close;
    private AVLoadingIndicatorView avi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_code);
        mContext = this;
        // Read before initView, because initView writes the number into the label; getStringExtra
        // returns null when the caller omitted the extra.
        mobile = getIntent().getStringExtra(INPUT_MOBILE_PHONE);
        // Paired with the unregister in onDestroy, so onLoginEvent can only fire while the
        // activity exists.
        EventBus.getDefault().register(this);
        initView();
    }


    private void initView() {
        avi = findViewById(R.id.avi);
        et_input_code = findViewById(R.id.et_input_code);
        tv_mobile_phone = findViewById(R.id.tv_mobile_phone);
        tv_mobile_phone.setText("验证码已发送至+86 " + mobile);
        tv_resend = findViewById(R.id.tv_resend);
        tv_login = findViewById(R.id.tv_login);
        iv_close = findViewById(R.id.iv_close);
        tv_resend.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    /**
     * Collects device details and calls the account login endpoint; when the response carries
     * data, the token is stored and the user is sent to the main screen, and the activity finishes
     * on any delivered response.
     */
    @SuppressLint("CheckResult")
    private void login(String mobile, String validateCode) {

        String imei = SystemUtil.getIMEI();
        String channel = "";
        String netIP = SystemUtil.getIPAddress();
        String model = SystemUtil.getSystemModel();
        String mac = SystemUtil.MAC();
        String versionCode = String.valueOf(SystemUtil.getVersionCode());
        String deviceId = SystemUtil.ID();

        RetrofitManager.getRetrofit().create(AccountApi.class)
                .login(mobile, validateCode, imei, "android", netIP, model, mac, channel, versionCode, deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<LoginBean>>() {
                    @Override
                    public void accept(CommonResponse<LoginBean> loginBeanCommonResponse) throws Exception {
                        if (loginBeanCommonResponse != null && loginBeanCommonResponse.getData() != null) {
                            LoginBean loginBean = loginBeanCommonResponse.getData();
                            UserManager.onLogin(loginBean.token);
                            ToastUtils.INSTANCE.showToast("登录成功");

                            JumpUtils.jumpToMainActivity(InputCodeActivity.this, loginBean);
                        }
                        // Runs whether or not data came back, so an empty response still closes
                        // the screen.
                        InputCodeActivity.this.finish();
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

    }

    /**
     * Submits the phone number and code; the server answers with a list of users, of which only
     * the first is used.
     */
    @SuppressLint("CheckResult")
    private void loginByValidateCode(String mobile, String code) {
        // Shown before the request and hidden once any response or error arrives.
        avi.show();
        RetrofitManager.getRetrofit().create(AccountApi.class)
                .loginBySmsCode(mobile, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseListResponse<UserInfo>>() {
                    @Override
                    public void accept(BaseListResponse<UserInfo> baseListResponse) throws Exception {
                        avi.hide();
                        if (baseListResponse != null && baseListResponse.getData() != null) {
                            // An empty list is treated like a rejection: the server message is
                            // toasted and the screen stays open for another attempt.
                            if (baseListResponse.getData().size() > 0) {
                                UserManager.onLogin(baseListResponse.getData().get(0));
                                // Lets the activity that started this one for a result know the
                                // login succeeded before finishing.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.INSTANCE.showToast(baseListResponse.getMessage());
                            }
                        } else {
                            ToastUtils.INSTANCE.showToast(baseListResponse.getMessage());
                        }

                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        avi.hide();
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });

    }


    /**
     * Requests a new code for the same number; the response code picks the message: 0 is success,
     * -2 means a code was already sent, and anything else is a failure.
     */
    @SuppressLint("CheckResult")
    private void sendValidateCode(String mobile) {
        avi.show();
        RetrofitManager.getRetrofit().create(AccountApi.class)
                .sendValidateCode(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse response) throws Exception {
                        avi.hide();
                        // For example, a response with code -2 skips this branch and shows the
                        // duplicate-send toast, while code 1 falls through to the generic failure
                        // toast.
                        if (response != null && response.getCode() == 0) {
                            ToastUtils.INSTANCE.showToast("发送成功");
                            // The keyboard is dismissed only on a successful send, so the user can
                            // keep typing after a failure.
                            KeyboardUtils.hideKeyboard(et_input_code);
                        } else if (response != null && response.getCode() == -2) {
                            ToastUtils.INSTANCE.showToast("请勿重复发送");
                        } else {
                            ToastUtils.INSTANCE.showToast("发送失败");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network error gives the same toast as a non-zero response code.
                        ToastUtils.INSTANCE.showToast("发送失败");
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause called in pairs for each activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_resend:
                sendValidateCode(mobile);
                break;
            case R.id.tv_login:
                // The text is used exactly as typed; only an empty string is rejected, so a value
                // of spaces is still sent to the server.
                String inputCode = et_input_code.getText().toString();
                if (TextUtils.isEmpty(inputCode)) {
                    ToastUtils.INSTANCE.showToast("请输入验证码");
                } else {
                    // Hidden before the request so the loading indicator is visible while it runs.
                    KeyboardUtils.hideKeyboard(et_input_code);
                    loginByValidateCode(mobile, inputCode);
                }
                break;
            case R.id.iv_close:
                // Closes without setting a result, so a caller waiting for one receives the
                // default canceled result.
                finish();
        }
    }

    /**
     * 微信登录
     */
    public void wxLogin() {
        // Stops early with a toast when the WeChat client is not installed, since the auth request
        // needs it.
        if (!MyApp.mWxApi.isWXAppInstalled()) {
            ToastUtils.INSTANCE.showToast("您还未安装微信客户端");
            return;
        }
        // The static mode on WXEntryActivity is set before the request goes out, so it is already
        // in place when the WeChat callback arrives there.
        WXEntryActivity.MODE = WXEntryActivity.MODE_LOGIN;
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        MyApp.mWxApi.sendReq(req);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread whatever thread posted it, so finish is
     * called there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        finish();
    }
}
