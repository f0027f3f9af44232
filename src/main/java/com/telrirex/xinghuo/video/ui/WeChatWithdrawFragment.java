/*
 * Bottom sheet for withdrawing an amount to WeChat: it reads the profile and amount from its
 * arguments, shows whether WeChat is authorized, and sends the withdraw request once a real name
 * is entered and binding is set. Tapping authorize starts WeChat's SendAuth with WXEntryActivity
 * in withdraw mode. A BindWeChatSuccessEvent received through EventBus marks the profile bound and
 * sends the stored code to the server. Registration happens in onCreateView and unregistration in
 * onDestroyView, and getInstance hands out one shared instance.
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
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.AccountApi;
import com.telrirex.xinghuo.api.ConfigApi;
import com.telrirex.xinghuo.app.MyApp;
import com.telrirex.xinghuo.event.BindWeChatSuccessEvent;
import com.telrirex.xinghuo.login.UserManager;
import com.telrirex.xinghuo.model.ProfileBean;
import com.telrirex.xinghuo.util.MobileInfoUtil;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;
import com.telrirex.xinghuo.wxapi.WXEntryActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeChatWithdrawFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * volatile with the double null check makes every thread calling getInstance get the same
     * object.
     */
    private static volatile WeChatWithdrawFragment singleton;

    /**
     * Each call returns that same fragment, so fields such as mProfileBean and amount remain from
     * earlier shows until new arguments replace them.
     */
    public static WeChatWithdrawFragment getInstance(){
        if (singleton == null){
            synchronized (WeChatWithdrawFragment.class){
                if (singleton == null){
                    singleton = new WeChatWithdrawFragment();
                }
            }
        }
        return singleton;
    }


    private EditText et_real_name;

    private TextView et_code;

    private TextView tv_send_auth;

    private TextView tv_withdraw;

    /**
     * The default lets initView read isWechatBind when no arguments were set; when arguments exist
     * they must hold the profile under key_item_content_bean.
     */
    private ProfileBean mProfileBean = new ProfileBean();

    /**
     * Taken from key_withdraw_amount; getInt gives 0 when the key is absent.
     */
    private int amount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_bottom_withdraw_we_chat, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mProfileBean = (ProfileBean) bundle.get("key_item_content_bean");
            amount = bundle.getInt("key_withdraw_amount");
        }
        initView(contentView);
        // EventBus throws when a subscriber registers twice, so the check covers a view recreated
        // while still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initView(View rootView){
        et_real_name =  rootView.findViewById(R.id.et_real_name);
        et_code = rootView.findViewById(R.id.et_code);
        tv_send_auth = rootView.findViewById(R.id.tv_send_auth);
        tv_withdraw = rootView.findViewById(R.id.tv_withdraw);

        // Only a value of 1 counts as bound; any other value shows the authorize prompt.
        if (mProfileBean.isWechatBind == 1) {
            tv_send_auth.setText("已授权");
        } else {
            tv_send_auth.setText("去授权");
        }
        tv_send_auth.setOnClickListener(this);
        tv_withdraw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_send_auth:
                if (mProfileBean.isWechatBind == 1) {
                    ToastUtils.INSTANCE.showToast("您已经授权，无需再次授权");
                } else {
                    wxLogin();
                }
                break;
            case R.id.tv_withdraw:
                String yourName = et_real_name.getText().toString();
                // The name is checked before binding, so an empty name is reported first even when
                // WeChat is not bound.
                if (TextUtils.isEmpty(yourName)) {
                    ToastUtils.INSTANCE.showToast("请输入真实姓名");
                } else if (mProfileBean != null && mProfileBean.isWechatBind != 1) {
                    ToastUtils.INSTANCE.showToast("微信授权失败");
                } else {
                    // The type is the literal "WECHAT" and the last argument is null.
                    applyWithdraw("WECHAT", amount, yourName);
                }
                break;
        }
    }


    /**
     * Returns with a toast when the WeChat app is missing; MODE is set before sendReq so the
     * callback activity handles the reply as a withdraw authorization.
     */
    public void wxLogin() {
        if (!MyApp.mWxApi.isWXAppInstalled()) {
            ToastUtils.INSTANCE.showToast("您还未安装微信客户端");
            return;
        }
        WXEntryActivity.MODE = WXEntryActivity.MODE_WITHDRAW;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        MyApp.mWxApi.sendReq(req);
    }

    @SuppressLint("CheckResult")
    private void weChatAuth(String code){
        RetrofitManager.getRetrofit()
                .create(AccountApi.class)
                .weChatAutho("YOUR_WECHAT_APP_ID", code, MobileInfoUtil.getIMEI(getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseCommonResponse -> {
                    if (responseCommonResponse  != null && responseCommonResponse.getCode() == 0) {
                        ToastUtils.INSTANCE.showToast("授权成功");
                        tv_send_auth.setText("已授权");
                    } else {
                        ToastUtils.INSTANCE.showToast(responseCommonResponse.getMessage());
                    }
                }, throwable -> {});
    }



    /**
     * Sets the bound flag before weChatAuth runs, so a withdraw tap after this event passes the
     * binding check whatever the server returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindWeChatSuccess(BindWeChatSuccessEvent event) {
        mProfileBean.isWechatBind = 1;
        // The auth code is read from UserManager.WX_CODE.
        weChatAuth(UserManager.WX_CODE);
    }


    @SuppressLint("CheckResult")
    private void applyWithdraw(String withdrawType, int amount, String yourName) {
        ConfigApi configApi = RetrofitManager.getRetrofit().create(ConfigApi.class);
        configApi.applyWithdraw(withdrawType, amount, yourName, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseCommonResponse -> {
                    ToastUtils.INSTANCE.showToast(responseCommonResponse.getMessage());
                    if (responseCommonResponse.getCode() == 0) {
                        dismiss();
                    }
                }, throwable -> {
                    ToastUtils.INSTANCE.showToast(R.string.request_failed);
                });
    }
}
