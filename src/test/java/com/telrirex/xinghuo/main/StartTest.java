/*
 * Checks start-up: the guide and consent on first run, the tabs, the device report, pressing back
 * twice to exit, and the update offer. A test may build more than one AppHost; the second stands
 * for a later start and is expected to skip the guide. The update test lowers the version in the
 * stub server's seed and restores it in finally, so later tests see the newer version again.
 */
package com.telrirex.xinghuo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.telrirex.xinghuo.AppHost;
import com.telrirex.xinghuo.guide.GuideActivity;
import com.telrirex.xinghuo.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsGuideAndConsentAgreeOpensTabsAndSecondStartSkipsThem() {
        AppHost host = new AppHost();
        // On first run GuideActivity shows its pager together with the consent text.
        host.launch(GuideActivity.class);
        assertTrue(host.top() instanceof GuideActivity);
        assertNotNull(host.find("view_pager"));
        assertTrue(host.texts().contains("同意"));
        // Agreeing leads straight to MainActivity.
        host.tap("tv_agreement");
        assertTrue(host.top() instanceof MainActivity);

        // A second host stands for a second start; GuideActivity is expected to finish itself and
        // hand over to MainActivity, as the log check shows.
        AppHost second = new AppHost();
        second.launch(GuideActivity.class);
        assertTrue(second.top() instanceof MainActivity);
        assertTrue(second.log().contains("finished GuideActivity"));
    }

    @Test
    public void tabsShowTheirChannelsTheDeviceIsReportedAndBackTwiceExits() {
        AppHost host = new AppHost();
        // Counted before start, so the check below holds even if earlier tests have already
        // reported devices.
        int reported = host.server().devices.size();
        host.startApp();
        assertTrue(host.texts().contains("推荐"));
        // The newest device record is the one this start reported.
        Map<String, Object> device = host.server().devices.get(host.server().devices.size() - 1);
        assertTrue(host.server().devices.size() > reported);
        assertEquals("android", device.get("source"));
        assertEquals("201201114", device.get("packageVersion"));
        host.tap("快讯");
        assertTrue(host.texts().contains("财经快讯"));
        host.tap("星火号");
        assertTrue(host.texts().contains("深度"));
        host.tap("首页");
        host.tap("我的");
        // logged out, the Mine tab's sign-in list leads to login
        assertTrue(host.top() instanceof LoginActivity);
        host.back();
        assertTrue(host.top() instanceof MainActivity);
        // The first back on the tabs only shows the exit toast; the second leaves no activity on
        // top.
        host.back();
        assertEquals("再按一次退出星火", ShadowToast.getTextOfLatestToast());
        host.back();
        assertNull(host.top());
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalledAnOlderOneIsNot() {
        AppHost host = new AppHost();
        // Agreeing starts the version check; the seeded version is newer, so the update dialog
        // lists its notes.
        host.launch(GuideActivity.class);
        host.tap("tv_agreement");
        assertTrue(host.texts().contains("1. 新增新闻竞猜\n2. 修复已知问题"));
        host.tap("确定");
        // Installing shows up in the log as an intent with the APK MIME type.
        assertTrue(host.log().toString().contains("application/vnd.android.package-archive"));
        File apk = new File(host.top().getExternalFilesDir("download"), "xinghuo-2.0.1.apk");
        assertTrue(apk.length() > 0);

        JsonObject version = host.server().seed.getAsJsonObject("version");
        int newer = version.get("versionCode").getAsInt();
        // 201201113 is one below the packageVersion 201201114 the app reports, so the server now
        // offers an older version and no prompt should appear.
        version.addProperty("versionCode", 201201113);
        try {
            AppHost again = new AppHost();
            again.launch(GuideActivity.class);
            assertTrue(again.top() instanceof MainActivity);
            assertTrue(!again.texts().contains("更新提示"));
        } finally {
            // The seed is shared by later tests, so the newer code is put back even when an
            // assertion above fails.
            version.addProperty("versionCode", newer);
        }
    }
}
