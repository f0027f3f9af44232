/*
 * Tests the red-packet screen opened from the home tab's iv_right icon. toSnatch logs a phone in,
 * opens that screen and returns the user's record from the stub server, so a test can read the
 * money credited. The first test checks the amount, rules, share panel, one grab per round, the
 * list of grabs, and that the countdown stops once its screen is left. The second test fills the
 * round up to 20 grabs in the stub server to see a grab refused, then removes the rows it added.
 */
package com.telrirex.xinghuo.task;

import static com.telrirex.xinghuo.task.TaskTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telrirex.xinghuo.AppHost;
import com.telrirex.xinghuo.api.ConfigApi;
import com.telrirex.xinghuo.util.RetrofitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RedPaperTest {
    private final AppHost host = new AppHost();

    private StubServer.User toSnatch(String phone) {
        host.startApp();
        host.logIn(phone);
        host.tap("首页");
        host.tap("iv_right");
        return user(phone);
    }

    @Test
    public void redPacketShowsAmountRulesAndShareAndAGrabCreditsTheRewardOncePerRound() {
        StubServer.User u = toSnatch("13950000001");
        assertTrue(host.texts().toString(), host.texts().contains("¥20.00"));
        host.tap("tv_rule");
        host.tap("iv_close");
        assertNull(host.find("我知道了"));
        host.tap("iv_share");
        assertNotNull(host.find("tv_friend_circle"));
        host.back();
        host.tap("tv_approach");
        assertTrue(host.texts().toString(), host.texts().contains("本场红包数量20"));
        host.tap("tv_snatch");
        assertTrue(u.money > 0);
        // u.money is in cents: 1234 formats as "12.34零钱", the text the prize dialog must show.
        String reward = String.format("%.2f零钱", u.money / 100.0);
        assertTrue(host.texts().toString(), host.texts().contains(reward));
        host.tap("开心收下");
        // A second grab in the same round is refused and leaves the balance unchanged.
        host.tap("tv_snatch");
        assertTrue(host.texts().contains("toast: 本场红包您已经抢过了"));
        assertEquals(reward, String.format("%.2f零钱", u.money / 100.0));
        host.back();
        host.tap("tv_approach");
        assertTrue(host.texts().toString(), host.texts().contains(u.nickname));
        // The countdown of a screen left stops with it.
        android.widget.TextView second = host.top().findViewById(com.telrirex.xinghuo.R.id.tv_second);
        host.back();
        String shown = second.getText().toString();
        host.waitSeconds(3);
        assertEquals(shown, second.getText().toString());
    }

    @Test
    public void aRoundWithNoPacketsLeftIsRefused() {
        StubServer.User u = toSnatch("13950000002");
        host.tap("tv_approach");
        // Asks the stub server, through the app's own Retrofit client, for the current round id,
        // so the filler rows go into the round the screen shows.
        int round = RetrofitManager.getRetrofit().create(ConfigApi.class).getRedPaperDetail().blockingFirst().getData().getGrabRedPackageId();
        List<Map<String, Object>> grabs = AppHost.server().grabs, others = new ArrayList<>();
        // Adds rows for userId 0 until the round holds 20 grabs, the count the screen showed; if
        // it already holds 20 or more, none are added.
        while (grabs.stream().filter(g -> g.get("round").equals(round)).count() + others.size() < 20) {
            others.add(Map.of("round", round, "userId", 0, "nickname", "别人", "amount", 0));
        }
        grabs.addAll(others);
        try {
            host.tap("tv_snatch");
            assertTrue(host.texts().toString(), host.texts().contains("toast: 本场红包已被抢光"));
            assertEquals(0, u.money);
        } finally {
            grabs.removeAll(others);
        }
    }
}
