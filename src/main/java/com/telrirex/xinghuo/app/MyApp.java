/*
 * On process start this publishes the Application as a static INSTANCE, creates and registers the
 * WeChat API handle, then initialises AliSecTool.
 */
package com.telrirex.xinghuo.app;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telrirex.xinghuo.util.AliSecTool;

public class MyApp extends Application {
    public static MyApp INSTANCE;
    public static IWXAPI mWxApi;
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so code that reaches MyApp.INSTANCE, such as DownloadUtil, finds it set
        // once onCreate has run.
        INSTANCE = this;
        mWxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        // Registers WX_APP_ID with the WeChat client, the same id the handle was created with.
        mWxApi.registerApp(WX_APP_ID);
        AliSecTool.init();
    }
}
