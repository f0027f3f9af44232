/*
 * Drives the app under Robolectric through an AppHost that taps views by id or text, types into
 * fields and records the texts on screen and a log of activity events, against a StubServer
 * reached through the static AppHost.server(). Each test walks one login, logout or agreement
 * flow. It then checks the top activity, the latest toast, UserManager's login state and the
 * server's users, sessions and SMS codes. The server is shared and static, so a test that changes
 * one of its settings puts it back in a finally block. AppHost.whileDown runs a step while
 * requests to the server fail.
 */
package com.telrirex.xinghuo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;
import com.telrirex.xinghuo.AppHost;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.guide.GuideActivity;
import com.telrirex.xinghuo.main.MainActivity;
import com.telrirex.xinghuo.setting.MySettingActivity;
import com.telrirex.xinghuo.setting.SettingActivity;
import com.telrirex.xinghuo.setting.subpage.MyProfileActivity;
import com.telrirex.xinghuo.util.JumpUtils;
import com.telrirex.xinghuo.webview.WebViewActivity;
import com.telrirex.xinghuo.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final AppHost host = new AppHost();

    /**
     * Takes the last recorded text and strips the 7-character "toast: " prefix. If the last text
     * is not a toast it returns "", so an assertion fails instead of matching an older toast; with
     * no texts recorded, get(-1) throws.
     */
    private String toast() {
        String t = host.texts().get(host.texts().size() - 1);
        return t.startsWith("toast: ") ? t.substring(7) : "";
    }

    /**
     * Finds the stub server's user with this phone, or null when there is none.
     */
    private StubServer.User user(String phone) {
        return AppHost.server().users.values().stream().filter(u -> phone.equals(u.phone)).findFirst().orElse(null);
    }

    @Test
    public void phoneAndSmsCodeLogInWithWrongCodeAndResend() {
        String phone = "13700060001";
        host.startApp();
        host.tap("iv_avatar");
        assertTrue(host.top() instanceof LoginActivity);
        host.type("et_mobile", phone);
        host.tap("check_box");
        host.tap("tv_send_code");
        assertTrue(host.top() instanceof InputCodeActivity);
        String first = AppHost.server().smsCodes.get(phone);
        // Types a code that is sure to be wrong: whichever of the two fixed six-digit codes
        // differs from the one the server sent.
        host.type("et_input_code", first.equals("000000") ? "111111" : "000000");
        host.tap("tv_login");
        assertEquals("验证码错误", toast());
        // A resend right after the first send is refused, because the server's send interval has
        // not passed.
        host.tap("tv_resend");
        assertEquals("请勿重复发送", toast());
        // An interval of zero lets the next resend through. The finally block restores 60000 so
        // later tests on the shared server still meet the limit.
        AppHost.server().smsIntervalMs = 0; // a minute later
        try {
            host.tap("tv_resend");
        } finally {
            AppHost.server().smsIntervalMs = 60000;
        }
        assertEquals("发送成功", toast());
        assertTrue(host.top() instanceof InputCodeActivity);
        String second = AppHost.server().smsCodes.get(phone);
        // A resend issues a new code, so the old and new codes must differ.
        assertNotEquals(first, second);
        host.type("et_input_code", second);
        host.tap("tv_login");
        assertTrue(host.top() instanceof MainActivity);
        assertTrue(UserManager.isLogined());
        // The session that UserManager keeps maps, on the server, to the same user id that the app
        // holds.
        assertEquals((int) AppHost.server().sessions.get(UserManager.getSession()), UserManager.getUserId());
        host.tap("我的");
        assertTrue(host.texts().contains("星火用户0001"));
        host.tap("首页");
        // Once the user is logged in, the home avatar opens the profile instead of the login
        // screen.
        host.tap("iv_avatar");
        assertTrue(host.top() instanceof MyProfileActivity);
    }

    @Test
    public void sendingACodeNeedsTheAgreementAPhoneAndAMinuteSinceTheLast() {
        host.startApp();
        host.tap("iv_avatar");
        // The checks run in order: the agreement box first, then an empty phone number, then a
        // short number that the server refuses.
        host.tap("tv_send_code");
        assertEquals("请先阅读用户协议和隐私协议", toast());
        host.tap("check_box");
        host.tap("tv_send_code");
        assertEquals("请输入手机号", toast());
        host.type("et_mobile", "1370006");
        host.tap("tv_send_code");
        assertEquals("发送失败", toast());
        host.type("et_mobile", "13700060002");
        host.tap("tv_send_code");
        // The successful send opened the code screen; closing it returns to login, where another
        // send within the interval is refused and nobody is logged in.
        host.tap("iv_close");
        assertTrue(host.top() instanceof LoginActivity);
        host.tap("tv_send_code");
        assertEquals("请勿重复发送", toast());
        assertTrue(host.top() instanceof LoginActivity);
        assertFalse(UserManager.isLogined());
    }

    @Test
    public void weChatSaysItIsMissingAndItsAnswerLogsIn() {
        Activity main = host.startApp();
        host.tap("iv_avatar");
        host.tap("iv_we_chat_login");
        assertEquals("请先阅读用户协议和隐私协议", toast());
        host.tap("check_box");
        host.tap("iv_we_chat_login");
        assertEquals("您还未安装微信客户端", toast());
        // WeChat's part: it opens the entry activity with the authorization answer.
        WXEntryActivity.MODE = WXEntryActivity.MODE_LOGIN;
        // MODE is set before launch so that the entry activity handles the answer as a login.
        host.launch(WXEntryActivity.class);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-60003";
        ((WXEntryActivity) host.top()).onResp(resp);
        host.settle();
        assertTrue(host.top() instanceof MainActivity);
        // A WeChat login replaces the main screen from startApp with a new one and finishes the
        // login screen.
        assertTrue(main.isDestroyed());
        assertTrue(host.log().contains("finished LoginActivity"));
        int id = AppHost.server().sessions.get(UserManager.getSession());
        // The server keeps the code it received as the user's wxOpenId.
        assertEquals("wx-code-60003", AppHost.server().users.get(id).wxOpenId);
    }

    @Test
    public void qqSignInAnswerLogsIn() {
        host.startApp();
        host.tap("iv_avatar");
        host.tap("check_box");
        // Registers the result returned for the QQ login action before the tap that starts it, so
        // the launch gets this JSON back.
        host.answer(Tencent.ACTION_LOGIN, new Intent().putExtra(Tencent.KEY_RESPONSE,
                "{\"openid\":\"qq-60004\",\"access_token\":\"t\",\"expires_in\":\"7776000\"}"));
        host.tap("iv_login_qq");
        assertTrue(host.top() instanceof MainActivity);
        int id = AppHost.server().sessions.get(UserManager.getSession());
        // The server stores thirdId as the prefix 2 joined to the openid: "2:qq-60004".
        assertEquals("2:qq-60004", AppHost.server().users.get(id).thirdId);
    }

    @Test
    public void weiboAuthorizationKeepsTheToken() {
        host.startApp();
        host.tap("iv_avatar");
        Bundle token = new Bundle();
        token.putString("uid", "60005");
        token.putString("access_token", "wb-token-60005");
        token.putString("expires_in", "3600");
        // The Weibo result carries uid, token and expiry as extras. Authorizing saves the token in
        // the SDK's shared preferences but leaves the login screen on top, so it does not log the
        // user in.
        host.answer(SsoHandler.ACTION_AUTHORIZE, new Intent().putExtras(token));
        host.tap("iv_login_sina");
        assertEquals("授权成功", toast());
        assertEquals("wb-token-60005", RuntimeEnvironment.getApplication()
                .getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE).getString("access_token", null));
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void welcomeScreenOpensPhoneLogin() {
        host.startApp();
        // When nobody is logged in, UserManager.login on the top activity shows the welcome
        // screen, whose button leads to phone login.
        UserManager.login(host.top());
        host.settle();
        assertTrue(host.top() instanceof LoginWelcomeActivity);
        host.tap("btn");
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void agreementsLoadInTheWebViewAndBrowserLinksGoOutside() {
        host.startApp();
        host.tap("iv_avatar");
        host.tap("user_agreements");
        assertTrue(host.top() instanceof WebViewActivity);
        assertTrue(host.texts().contains("用户协议"));
        WebView web = host.top().findViewById(R.id.webView);
        assertEquals("https://www.company.example/agreement.html", shadowOf(web).getLastLoadedUrl());
        // a link tapped in the page
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.company.example/app.html#browser"));
        host.settle();
        assertTrue(host.log().get(host.log().size() - 1).contains("act=android.intent.action.VIEW"));
        host.back();
        host.tap("tv_secret");
        assertEquals("https://www.company.example/privacy.html", shadowOf((WebView) host.top().findViewById(R.id.webView)).getLastLoadedUrl());
        // With a "#browser" URL, jumpToAgreement opens the link outside the app and finishes the
        // current WebViewActivity. So the last log entry is the finish and the one before it is
        // the VIEW intent.
        JumpUtils.jumpToAgreement(host.top(), "https://www.company.example/agreement.html#browser", "用户协议");
        host.settle();
        assertEquals("finished WebViewActivity", host.log().get(host.log().size() - 1));
        assertTrue(host.log().get(host.log().size() - 2).contains("act=android.intent.action.VIEW"));
    }

    @Test
    public void logOutFromMySettingsEndsTheSession() {
        Activity main = host.startApp();
        host.logIn("13700060007");
        host.tap("我的");
        host.tap("tv_setting");
        assertTrue(host.top() instanceof MySettingActivity);
        host.tap("退出登录");
        // Logging out shows a toast, puts login on top, destroys the main screen and unregisters
        // it from EventBus, finishes the settings screen and clears the session to "".
        assertEquals("退出成功", toast());
        assertTrue(host.top() instanceof LoginActivity);
        assertTrue(main.isDestroyed());
        assertFalse(EventBus.getDefault().isRegistered(main));
        assertTrue(host.log().contains("finished MySettingActivity"));
        assertFalse(UserManager.isLogined());
        assertEquals("", UserManager.getSession());
        // a later start: the Mine tab's requests carry no session, so the server asks for a login
        host.tap("iv_close");
        host.launch(GuideActivity.class);
        host.tap("我的");
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void logOutFromSettingsClosesTheMainScreen() {
        Activity main = host.startApp();
        host.logIn("13700060008");
        // Settings is launched directly, with the main screen still open beneath it.
        host.launch(SettingActivity.class);
        host.tap("退出登录");
        assertTrue(host.top() instanceof LoginActivity);
        assertTrue(main.isDestroyed());
        assertTrue(host.log().contains("finished SettingActivity"));
        assertFalse(UserManager.isLogined());
    }

    @Test
    public void failedCodeAndQqLoginsEndTheSpinnerAndSaySo() {
        String phone = "13700060009";
        host.startApp();
        host.tap("iv_avatar");
        host.type("et_mobile", phone);
        host.tap("check_box");
        host.tap("tv_send_code");
        host.type("et_input_code", AppHost.server().smsCodes.get(phone));
        // The code-login request fails. The network toast shows and the "avi" spinner is gone, so
        // find returns null.
        AppHost.whileDown(() -> host.tap("tv_login"));
        assertEquals("请求失败，请检查网络", toast());
        assertNull(host.find("avi"));
        host.tap("iv_close");
        // Clears Robolectric's recorded toasts before the QQ attempt.
        ShadowToast.reset();
        host.answer(Tencent.ACTION_LOGIN, new Intent().putExtra(Tencent.KEY_RESPONSE,
                "{\"openid\":\"qq-60009\",\"access_token\":\"t\",\"expires_in\":\"7776000\"}"));
        AppHost.whileDown(() -> host.tap("iv_login_qq"));
        assertEquals("请求失败，请检查网络", toast());
        assertNull(host.find("avi"));
        // With the server back, a second tap on the QQ button reaches the main screen.
        host.tap("iv_login_qq");
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void logOutWhileTheServerIsDownStillEndsTheSession() {
        host.startApp();
        host.logIn("13700060010");
        host.tap("我的");
        host.tap("tv_setting");
        // Logging out ends the local session even when the logout request fails.
        AppHost.whileDown(() -> host.tap("退出登录"));
        assertTrue(host.top() instanceof LoginActivity);
        assertFalse(UserManager.isLogined());
    }
}
