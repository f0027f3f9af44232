/*
 * Drives the settings screen through AppHost as a user would, checking that each row tapped opens
 * its screen or shows its toast. The first test logs in, walks the rows and returns with back()
 * after each screen it opens. It also checks that feedback with no text is refused and adds
 * nothing to the stub server, while filled-in text is stored with the session's user id. The
 * second test starts logged out and checks the login row and the message switch.
 */
package com.telrirex.xinghuo.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.telrirex.xinghuo.AppHost;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.contact.ContactMeActivity;
import com.telrirex.xinghuo.login.LoginActivity;
import com.telrirex.xinghuo.login.UserManager;
import com.telrirex.xinghuo.mine.FeedBackActivity;
import com.telrirex.xinghuo.setting.subpage.MyProfileActivity;
import com.telrirex.xinghuo.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final AppHost host = new AppHost();

    /**
     * Returns the last entry of host.texts(), where toasts appear with a "toast: " prefix. The
     * list must not be empty, or get() throws IndexOutOfBoundsException.
     */
    private String toast() {
        List<String> texts = host.texts();
        return texts.get(texts.size() - 1);
    }

    @Test
    public void settingsRowsOpenTheirScreensAndFeedbackNeedsText() {
        host.startApp();
        host.logIn("13700090008");
        host.tap("我的");
        host.tap("设置");
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("关于我们", "1.0.0", "退出登录")));
        host.tap("完善资料");
        assertTrue(host.top() instanceof MyProfileActivity);
        host.back();
        host.tap("清除缓存");
        assertEquals("toast: 清除缓存成功", toast());
        host.tap("检查更新");
        assertEquals("toast: 已经是最新版啦", toast());
        host.tap("隐私政策");
        assertTrue(host.top() instanceof WebViewActivity);
        // The privacy row must load the user protocol page into the web view; only the path suffix
        // is compared, so the base url does not matter.
        assertTrue(shadowOf((WebView) host.top().findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/v1/page/protocal/user"));
        host.back();
        host.tap("关于我们");
        assertTrue(host.top() instanceof ContactMeActivity);
        assertTrue(host.texts().contains("V1.0.0"));
        host.back();
        host.tap("建议与反馈");
        assertTrue(host.top() instanceof FeedBackActivity);
        // Stored feedback count taken before submitting, so the empty submit can be shown to add
        // nothing.
        int sent = AppHost.server().feedback.size();
        host.tap("tv_submit");
        assertEquals("toast: 请输入您的建议或问题", toast());
        assertEquals(sent, AppHost.server().feedback.size());
        host.type("et_content", "希望增加夜间模式");
        host.tap("tv_submit");
        assertEquals("toast: 感谢您的反馈", toast());
        // A successful submit closes the feedback screen and leaves MySettingActivity on top.
        assertTrue(host.top() instanceof MySettingActivity);
        Map<String, Object> last = AppHost.server().feedback.get(AppHost.server().feedback.size() - 1);
        assertEquals("希望增加夜间模式", last.get("content"));
        // The stored userId must be the user the stub server maps the client's current session to.
        assertEquals(AppHost.server().sessions.get(UserManager.getSession()), last.get("userId"));
    }

    @Test
    public void loggedOutSettingsOpenLoginAndTheMessageSwitchToggles() {
        host.startApp();
        host.tap("我的");
        // Logged out, the Mine tab brings up the login screen (TaskTest checks the same); closing
        // it leaves the Mine tab to reach settings from.
        host.tap("iv_close");
        host.tap("设置");
        host.tap("登录账号");
        assertTrue(host.top() instanceof LoginActivity);
        host.tap("iv_close");
        host.launch(SettingActivity.class);
        host.tap("iv_switch");
        // The switch state is read from the view's tag: "on" after the first tap, "off" after the
        // second.
        assertEquals("on", host.find("iv_switch").getTag());
        host.tap("iv_switch");
        assertEquals("off", host.find("iv_switch").getTag());
        host.tap("登录账号");
        assertTrue(host.top() instanceof LoginActivity);
    }
}
