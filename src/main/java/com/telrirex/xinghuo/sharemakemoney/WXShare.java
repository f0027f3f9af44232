package com.telrirex.xinghuo.sharemakemoney;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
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

    /** Shares title, text and link to QQ through the QQ SDK; the result comes to the listener. */
    public void shareToQQ(Activity activity, String title, String text, String url, IUiListener listener) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, text);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        mTencent.shareToQQ(activity, params, listener);
    }
}
