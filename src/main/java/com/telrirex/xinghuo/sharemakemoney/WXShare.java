package com.telrirex.xinghuo.sharemakemoney;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.telrirex.xinghuo.app.MyApp;
import com.telrirex.xinghuo.util.ToastUtils;

/**
 * Shares a web page to WeChat (chat or moments, through MyApp.mWxApi; the result comes back to
 * wxapi.WXEntryActivity) or to QQ. register() also creates the QQ instance that LoginActivity
 * reuses through mTencent.
 */
public class WXShare {

    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    public static Tencent mTencent;

    private final Activity mActivity;

    public WXShare(Activity activity) {
        mActivity = activity;
    }

    public void register() {
        MyApp.mWxApi.registerApp(WX_APP_ID);
        if (mTencent == null) {
            mTencent = Tencent.createInstance(QQ_APP_ID, mActivity.getApplicationContext());
        }
    }

    /** scene 0: WeChat chat, 1: moments. */
    public void shareUrl(int scene, Context context, String url, String title, String text) {
        if (!MyApp.mWxApi.isWXAppInstalled()) {
            ToastUtils.INSTANCE.showToast("您还未安装微信客户端");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        MyApp.mWxApi.sendReq(req);
    }

    /** Hands title, text and link to QQ's share screen; listener.onError() when QQ can't be opened. */
    public void shareToQQ(Activity activity, String title, String text, String url, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + text + "\n" + url);
        intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (listener != null) listener.onError(new UiError(-1, "QQ is not installed", null));
        }
    }
}
