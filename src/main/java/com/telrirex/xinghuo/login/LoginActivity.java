/*
 * Login screen offering phone-number login by verification code and sign-in through QQ, WeChat and
 * Weibo. The send-code button asks the server for a code and, on success, opens the code-entry
 * screen. QQ login either reuses a still-valid SDK session or runs QQ authorization, whose result
 * comes back through onActivityResult into QQLoginListener and ends in loginByThirdId, which
 * stores the user through UserManager and opens the main screen. WeChat login sets
 * WXEntryActivity.MODE and sends an authorization request to the WeChat app. The screen also
 * closes itself whenever a LoginEvent is posted on EventBus, for which it registers in onCreate
 * and unregisters in onDestroy.
 */
package com.telrirex.xinghuo.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.AccountApi;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.app.MyApp;
import com.telrirex.xinghuo.event.LoginEvent;
import com.telrirex.xinghuo.model.BaseListResponse;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.sharemakemoney.WXShare;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for every clickable view; onClick dispatches on the view id.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView agreements;
    private ImageView iv_close;
    private TextView tv_secret;

    private ImageView iv_we_chat_login;
    private ImageView iv_login_qq;
    private ImageView iv_login_sina;
    private Context mContext;
    private AVLoadingIndicatorView avi;
    private CheckBox check_box;
    /**
     * QQ SDK instance: taken from WXShare.mTencent when that is non-null, otherwise created in
     * initView, so the session checks in QQLogin see whatever that shared instance already holds.
     */
    private Tencent mTencent;
    /**
     * The same listener object is passed to mTencent.login and to Tencent.onActivityResultData, so
     * the result delivered through onActivityResult reaches QQLoginListener.onComplete.
     */
    private QQLoginListener mListener;
    private UserInfo mInfo;

    /**
     * Filled asynchronously by getUserInfo from the QQ profile reply; both stay null until that
     * callback completes.
     */
    private String name, figureurl;
    private EditText et_mobile;
    private TextView tv_send_code;
    /**
     * Weibo SSO handler, built after WbSdk.install in initView; onActivityResult forwards every
     * result to it so authorize can report through SelfWbAuthListener.
     */
    private SsoHandler mSsoHandler;
    /**
     * Set only by SelfWbAuthListener.onSuccess, on the UI thread.
     */
    private Oauth2AccessToken mAccessToken;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_login);
        // Registered before any login can start so onLoginEvent can close this screen; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        //QQ
        mListener = new QQLoginListener();

        // Reuses an existing shared QQ instance rather than creating a second one with its own
        // session.
        if (WXShare.mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        } else {
            mTencent = WXShare.mTencent;
        }
        avi = findViewById(R.id.avi);
        check_box = findViewById(R.id.check_box);
        et_mobile = findViewById(R.id.et_mobile);
        tv_send_code = findViewById(R.id.tv_send_code);

        iv_we_chat_login = findViewById(R.id.iv_we_chat_login);
        iv_login_qq = findViewById(R.id.iv_login_qq);
        iv_login_sina = findViewById(R.id.iv_login_sina);
        iv_close = findViewById(R.id.iv_close);
        agreements = findViewById(R.id.user_agreements);
        tv_secret = findViewById(R.id.tv_secret);

        tv_secret.setOnClickListener(this);
        tv_send_code.setOnClickListener(this);
        agreements.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        iv_we_chat_login.setOnClickListener(this);
        iv_login_qq.setOnClickListener(this);
        iv_login_sina.setOnClickListener(this);

        // Registers the app key, redirect URL and scope list with the Weibo SDK before the
        // SsoHandler is created.
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        WbSdk.install(this, authInfo);
        mSsoHandler = new SsoHandler(this);


        //发验证码按钮
        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = s.toString();
                // Styling only: an entry of exactly 11 characters, e.g. 13800000000, gets the
                // active background and white text, while 10 or 12 characters fall back to the
                // grey style. The click handler itself checks only for an empty entry.
                if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                    tv_send_code.setBackgroundResource(R.drawable.login_text_btn_bg);
                    tv_send_code.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                } else {
                    tv_send_code.setBackgroundResource(R.drawable.login_enable_text_btn_bg);
                    tv_send_code.setTextColor(ContextCompat.getColor(mContext, R.color.color_979797));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tv_send_code.setOnClickListener(this);
    }

    /**
     * With a valid QQ session the stored openid goes straight to loginByThirdId; otherwise QQ
     * authorization starts with scope "all" and its reply arrives through mListener.
     */
    private void QQLogin() {
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all", mListener);
        } else {
            String openid = mTencent.getOpenId();
            loginByThirdId(openid);
        }
    }

    // 实现 QQ登录各种接口返回值的解析
    private void initOpenIdAndToken(Object jsonObject) {
        // Expects the JSON object the QQ SDK hands to onComplete; the cast fails for any other
        // type. A missing openid, access_token or expires_in key throws JSONException, which is
        // only printed, so no server login is sent.
        JSONObject jo = (JSONObject) jsonObject;
        try {
            String openID = jo.getString("openid");
            String accessToken = jo.getString("access_token");
            String expires = jo.getString("expires_in");
            // The token must be stored on mTencent before getUserInfo runs, because getUserInfo
            // builds its QQToken from mTencent; QQLoginListener calls the two in that order.
            mTencent.setOpenId(openID);
            mTencent.setAccessToken(accessToken, expires);
            loginByThirdId(openID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // QQ获取用户信息
    private void getUserInfo() {
        // Asks the QQ SDK for the profile of the session set by initOpenIdAndToken; on completion
        // it stores the nickname and figureurl_qq_2 values into name and figureurl, while errors
        // and cancel do nothing.
        QQToken qqToken = mTencent.getQQToken();
        mInfo = new UserInfo(this, qqToken);
        mInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                JSONObject jo = (JSONObject) o;
                try {
                    name = jo.getString("nickname");  //用户昵称
                    figureurl = jo.getString("figureurl_qq_2");  //用户头像url
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    // 执行登录，从服务器端获得新的Token
    @SuppressLint({"CheckResult"})
    private void login(String mobile, String validateCode) {
        // Gathers device details from SystemUtil and sends them with the mobile number and code;
        // channel is always sent as an empty string and source as "android".
        String imei = SystemUtil.getIMEI();
        String ip = SystemUtil.getIPAddress();
        String phoneModel = SystemUtil.getSystemModel();
        String source = "android";
        String mac = SystemUtil.MAC();
        String channel = "";
        String packageVersion = String.valueOf(SystemUtil.getVersionCode());
        String androidID = SystemUtil.ID();

        RetrofitManager.getRetrofit().create(AccountApi.class)
                .login(mobile, validateCode, imei, source, ip,
                        phoneModel, mac, channel, packageVersion, androidID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<LoginBean>>() {
                    @Override
                    public void accept(CommonResponse<LoginBean> response) throws Exception {
                        // With data present, stores the token through UserManager.onLogin(String)
                        // and opens the main screen with the LoginBean; finish() runs for every
                        // reply, with or without data.
                        if (response != null && response.getData() != null) {
                            LoginBean loginBean = response.getData();
                            UserManager.onLogin(loginBean.token);
                            ToastUtils.INSTANCE.showToast("登录成功");
                            JumpUtils.jumpToMainActivity(LoginActivity.this, loginBean);
                        }
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                    }
                });
    }

    @SuppressLint({"CheckResult"})
    private void sendValidateCode(final String mobile) {
        // Spinner shown for the duration of the request; the success consumer hides it first thing
        // for every reply.
        avi.show();
        RetrofitManager.getRetrofit().create(AccountApi.class).sendValidateCode(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse response) throws Exception {
                        avi.hide();
                        // Code 0 means the code was sent: the keyboard is hidden and the
                        // code-entry screen opens for this number. Code -2 gets the repeat-send
                        // message; a null reply or any other code counts as failure.
                        if (response != null && response.getCode() == 0) {
                            ToastUtils.INSTANCE.showToast("发送成功");
                            KeyboardUtils.hideKeyboard(tv_send_code);
                            JumpUtils.jumpToInputCodeActivity(LoginActivity.this, mobile);
                        } else if (response != null && response.getCode() == -2) {
                            ToastUtils.INSTANCE.showToast("请勿重复发送");
                        } else {
                            ToastUtils.INSTANCE.showToast("发送失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        ToastUtils.INSTANCE.showToast("发送失败");
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking, paired with the onPause call.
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
        // Ticking the agreement checkbox is required before the WeChat, QQ or send-code buttons do
        // anything but show the reminder toast.
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;

            case R.id.tv_secret:
                JumpUtils.jumpToAgreement(this, "https://www.company.example/privacy.html", "隐私协议");
                break;

            case R.id.user_agreements:
                JumpUtils.jumpToAgreement(this, "https://www.company.example/agreement.html", "用户协议");
                break;

            case R.id.iv_we_chat_login:
                if (!check_box.isChecked()) {
                    ToastUtils.INSTANCE.showToast("请先阅读用户协议和隐私协议");
                } else {
                    wxLogin();
                }
                break;

            case R.id.iv_login_qq:
                if (!check_box.isChecked()) {
                    ToastUtils.INSTANCE.showToast("请先阅读用户协议和隐私协议");
                } else {
                    QQLogin();
                }
                break;

            case R.id.iv_login_sina:
                // Starts Weibo authorization; its outcome reaches SelfWbAuthListener via the
                // authorizeCallBack call in onActivityResult.
                mSsoHandler.authorize(new SelfWbAuthListener());
                break;

            case R.id.tv_send_code:
                String phone = et_mobile.getText().toString();
                if (!check_box.isChecked()) {
                    ToastUtils.INSTANCE.showToast("请先阅读用户协议和隐私协议");
                } else {
                    // Only an empty number is rejected here; any non-empty text, of any length, is
                    // sent to the server.
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.INSTANCE.showToast("请输入手机号");
                    } else {
                        sendValidateCode(phone);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the QQ SDK, which reports a QQ login reply through mListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, mListener);

        // SSO 授权回调
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        // A result for request code 0 with RESULT_OK also closes this screen.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            finish();
        }

    }

    /**
     * 使用第三方ID登录
     */
    @SuppressLint("CheckResult")
    private void loginByThirdId(final String oAuthUserId) {
        avi.show();
        // A fixed sdkType value is sent together with the third-party id.
        String sdkType = "2";
        RetrofitManager.getRetrofit().create(AccountApi.class).loginByThirdId(sdkType, oAuthUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseListResponse<com.telrirex.xinghuo.model.UserInfo>>() {
                    @Override
                    public void accept(BaseListResponse<com.telrirex.xinghuo.model.UserInfo> response) throws Exception {
                        avi.hide();
                        // Only a non-empty list counts as success: the first entry goes to
                        // UserManager.onLogin(UserInfo), which saves its token and id, then
                        // RESULT_OK is set for the caller before the main screen opens and this
                        // one finishes. A null reply or empty list only hides the spinner.
                        if (response != null && response.getData() != null && response.getData().size() > 0) {
                            UserManager.onLogin(response.getData().get(0));
                            setResult(RESULT_OK);
                            JumpUtils.jumpToMainActivity(LoginActivity.this);
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        avi.hide();
                        // Any network or parsing error hides the spinner and shows the generic
                        // request-failed message.
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }

    public void wxLogin() {
        // Stops with a toast when the WeChat app is not installed, since the request is sent to
        // that app.
        if (!MyApp.mWxApi.isWXAppInstalled()) {
            ToastUtils.INSTANCE.showToast("您还未安装微信客户端");
            return;
        }

        // The mode flag is set before sendReq so it is already in place when the WeChat response
        // is handled.
        WXEntryActivity.MODE = WXEntryActivity.MODE_LOGIN;
        final SendAuth.Req req = new SendAuth.Req();
        // Fixed scope and state values travel with the authorization request.
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        MyApp.mWxApi.sendReq(req);
    }

    /**
     * onComplete runs initOpenIdAndToken before getUserInfo so the token is set when the profile
     * request reads it; error and cancel do nothing.
     */
    private class QQLoginListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            initOpenIdAndToken(response);
            getUserInfo();
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * 微博授权回调类。
     */
    private class SelfWbAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // Switches to the UI thread before storing the token and showing a toast; the token is
            // saved with AccessTokenKeeper only when isSessionValid() is true.
            LoginActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAccessToken = token;
                    if (mAccessToken.isSessionValid()) {
                        // 保存 Token
                        AccessTokenKeeper.writeAccessToken(LoginActivity.this, mAccessToken);
                        Toast.makeText(LoginActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public void cancel() {
            Toast.makeText(LoginActivity.this, "取消授权", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            // Shows the error text supplied by the Weibo SDK.
            Toast.makeText(LoginActivity.this, errorMessage.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Any LoginEvent, including the one UserManager.onUpdateInfoOnly posts, closes this screen on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        finish();
    }
}
