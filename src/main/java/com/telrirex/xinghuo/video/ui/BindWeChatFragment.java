/*
 * Links a button, the WeChat SDK and the event bus into a two-step bind. wxLogin starts
 * authorization through MyApp.mWxApi, and the result comes back only as an event. The sheet
 * registers on EventBus when its view is created and unregisters when the view is destroyed, so it
 * handles events only while its view exists. Each handled event triggers weChatAuth, which reads
 * the code from the static UserManager.WX_CODE rather than from the event.
 */
package com.telrirex.xinghuo.video.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.AccountApi;
import com.telrirex.xinghuo.app.MyApp;
import com.telrirex.xinghuo.event.BindWeChatSuccessEvent;
import com.telrirex.xinghuo.login.UserManager;
import com.telrirex.xinghuo.util.MobileInfoUtil;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;
import com.telrirex.xinghuo.wxapi.WXEntryActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Sheet for binding WeChat: authorization as in WeChatWithdrawFragment (MODE_WITHDRAW, so
 * WXEntryActivity posts BindWeChatSuccessEvent with the code in UserManager.WX_CODE), then the
 * code goes to weChatAutho. Once the server has bound it, BindWeChatSuccessEvent is posted again so
 * listeners read the bound state, and the sheet closes.
 */
public class BindWeChatFragment extends BottomSheetDialogFragment {

    public static BindWeChatFragment getInstance() {
        return new BindWeChatFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_bottom_bind_we_chat, container, false);
        contentView.findViewById(R.id.tv_send_auth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxLogin();
            }
        });
        // The guard is needed because EventBus throws when the same subscriber registers twice,
        // and onCreateView can run more than once for one fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Events posted after the view is gone no longer reach this sheet.
        EventBus.getDefault().unregister(this);
    }

    public void wxLogin() {
        // Without the WeChat app installed, no request is sent and only a toast is shown.
        if (!MyApp.mWxApi.isWXAppInstalled()) {
            ToastUtils.INSTANCE.showToast("您还未安装微信客户端");
            return;
        }
        // The mode is static state shared with WXEntryActivity, so it has to name this flow before
        // the request goes out and the callback arrives.
        WXEntryActivity.MODE = WXEntryActivity.MODE_WITHDRAW;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        MyApp.mWxApi.sendReq(req);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindWeChatSuccess(BindWeChatSuccessEvent event) {
        // Any BindWeChatSuccessEvent received while registered triggers a server bind with
        // whatever WX_CODE holds at that moment.
        weChatAuth(UserManager.WX_CODE);
    }

    @SuppressLint("CheckResult")
    private void weChatAuth(String code) {
        // Sends the app id, the authorization code and the device IMEI from MobileInfoUtil.
        RetrofitManager.getRetrofit()
                .create(AccountApi.class)
                .weChatAutho("YOUR_WECHAT_APP_ID", code, MobileInfoUtil.getIMEI(getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseCommonResponse -> {
                    if (responseCommonResponse != null && responseCommonResponse.getCode() == 0) {
                        ToastUtils.INSTANCE.showToast("绑定成功");
                        // Unregistered first, so this sheet does not take its own event as a new code.
                        EventBus.getDefault().unregister(this);
                        EventBus.getDefault().post(new BindWeChatSuccessEvent());
                        dismiss();
                    } else if (responseCommonResponse != null) {
                        ToastUtils.INSTANCE.showToast(responseCommonResponse.getMessage());
                    }
                }, throwable -> {
                    ToastUtils.INSTANCE.showToast(R.string.request_failed);
                });
    }
}
