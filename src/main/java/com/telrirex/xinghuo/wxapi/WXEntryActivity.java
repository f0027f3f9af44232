/*
 * Receives the WeChat SDK's callbacks for this app. onCreate and onNewIntent pass the launching
 * intent to the shared API object in MyApp, which dispatches it to onReq or onResp here. The
 * static MODE, set before a WeChat request is started, decides how a successful response is
 * handled: login sends the auth code to the server, withdraw stores the code and posts a bind
 * event, and anything else counts as a share. Results reach other screens through EventBus events
 * and UserManager's static state.
 */
package com.telrirex.xinghuo.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.telrirex.xinghuo.api.AccountApi;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.app.MyApp;
import com.telrirex.xinghuo.event.BindWeChatSuccessEvent;
import com.telrirex.xinghuo.event.LoginEvent;
import com.telrirex.xinghuo.event.ShareSuccessEvent;
import com.telrirex.xinghuo.login.LoginBean;
import com.telrirex.xinghuo.login.UserManager;
import com.telrirex.xinghuo.model.BaseListResponse;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.UserInfo;
import com.telrirex.xinghuo.util.JumpUtils;
import com.telrirex.xinghuo.util.MobileInfoUtil;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    public static final int MODE_WITHDRAW = 10001; //提现
    public static final int MODE_LOGIN = 10002; //登陆 或绑定
    public static final int MODE_SHARE = 10003; //分享
    /**
     * Static, so one value is shared by every instance and outlives the activity. The default of 0
     * matches no mode constant, so a successful response then takes the share branch.
     */
    public static int MODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK reads the WeChat payload from the intent and reports it to this handler's onReq
        // or onResp.
        MyApp.mWxApi.handleIntent(getIntent(), this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq baseReq) {

    }

    // 第三方应用发送到微信的请求处理后的响应结果
    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // The cast to SendAuth.Resp holds only when the response answers an auth request,
                // so MODE must match the request that was sent.
                if (MODE == MODE_LOGIN) {
                    //用户同意
                    String code = ((SendAuth.Resp) baseResp).code;
                    // The code is kept in UserManager's static field before the server call, so
                    // other code can still read it after this activity closes.
                    UserManager.WX_CODE = code;
                    loginByWeiXin(code);
                } else if (MODE == MODE_WITHDRAW) {
                    //提现授权
                    String code = ((SendAuth.Resp) baseResp).code;
                    UserManager.WX_CODE = code;
                    EventBus.getDefault().post(new BindWeChatSuccessEvent());
                    finish();
                } else {
                    //分享
                    EventBus.getDefault().post(new ShareSuccessEvent());
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //取消授权或取消分享
                // 根据实际的需求来进行对应的页面操作
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // 根据实际的需求来进行对应的页面操作
                finish();
                break;
            default:
                break;
        }
        // Runs after every errCode branch, including the default for other error codes, so the
        // activity closes even when no case matched.
        finish();
    }


    @SuppressLint("CheckResult")
    private void weChatLogin(String code){
        // Sends the app id, the auth code and the device IMEI. The request runs on the io
        // scheduler, and the result is delivered on the main thread so the toast and navigation
        // can touch the UI.
        RetrofitManager.getRetrofit().create(AccountApi.class).weChatLogin("YOUR_WECHAT_APP_ID",code, MobileInfoUtil.getIMEI(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<LoginBean>>() {
                    @Override
                    public void accept(CommonResponse<LoginBean> loginBeanCommonResponse) throws Exception {
                        // Success needs a non-null response with code 0 and non-null data. For
                        // example, code 1 skips the login and only reaches finish().
                        if(loginBeanCommonResponse != null && loginBeanCommonResponse.getCode() == 0 && loginBeanCommonResponse.getData() != null){
                            //缓存用户信息
                            UserManager.onLogin(loginBeanCommonResponse.getData().token);
                            ToastUtils.INSTANCE.showToast("登录成功");
                            EventBus.getDefault().post(new LoginEvent());

                            JumpUtils.jumpToMainActivity(WXEntryActivity.this);
                        }
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    @SuppressLint("CheckResult")
    private void loginByWeiXin(String code) {
        // Exchanges the WeChat code for a list of user records. The first record becomes the
        // logged-in user.
        RetrofitManager.getRetrofit().create(AccountApi.class).loginByWeiXin(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseListResponse<UserInfo>>() {
                    @Override
                    public void accept(BaseListResponse<UserInfo> response) throws Exception {
                        // A null response, null data or an empty list returns early. The user is
                        // not cached, no LoginEvent is posted and finish() is not called from
                        // here.
                        if (response == null || response.getData() == null
                                || response.getData().size() <= 0) {
                            return;
                        }
                        //缓存用户信息
                        UserManager.onLogin(response.getData().get(0));
                        // The result is set before finish() so the activity that started this one
                        // receives RESULT_OK.
                        setResult(Activity.RESULT_OK);
                        EventBus.getDefault().post(new LoginEvent());
                        finish();
                        JumpUtils.jumpToMainActivity(WXEntryActivity.this);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls return this newer WeChat callback
        // rather than the first one.
        setIntent(intent);
        MyApp.mWxApi.handleIntent(intent, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
