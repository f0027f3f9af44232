/*
 * Tests the daily sign-in and the task list of the Mine tab against the stub server. The helpers
 * find a server user by phone, count its sign-in ledger entries and reopen the app at the Mine
 * tab. tapTask clicks the complete button in the row that holds a task's title. The sign-in test
 * moves the user's lastSign back one day to stand for the next day. The second visit then
 * continues the streak, and a third visit on the same day credits nothing.
 */
package com.telrirex.xinghuo.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.telrirex.xinghuo.AppHost;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.event.BindWeChatSuccessEvent;
import com.telrirex.xinghuo.home.Gestures;
import com.telrirex.xinghuo.login.LoginActivity;
import com.telrirex.xinghuo.login.UserManager;
import com.telrirex.xinghuo.main.MainActivity;
import com.telrirex.xinghuo.mine.InviteFriendsActivity;
import com.telrirex.xinghuo.setting.MySettingActivity;
import com.telrirex.xinghuo.setting.subpage.MyProfileActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    private final AppHost host = new AppHost();

    /**
     * RedPaperTest imports this too. get() throws NoSuchElementException if no user has that
     * phone.
     */
    static StubServer.User user(String phone) {
        return AppHost.server().users.values().stream().filter(u -> phone.equals(u.phone)).findFirst().get();
    }

    private static long signIns(StubServer.User u) {
        // Counts ledger entries titled 每日签到 (daily sign-in), one per credited day.
        return u.ledger.stream().filter(e -> "每日签到".equals(e.get("title"))).count();
    }

    /** The app started again later: a new MainActivity, then the Mine tab. */
    private void reopenMine() {
        host.launch(MainActivity.class);
        // A dialog with a 取消 (cancel) button may cover the new MainActivity; it is dismissed only
        // when present.
        if (host.find("取消") != null) {
            host.tap("取消");
        }
        host.tap("我的");
    }

    @Test
    public void signInOnTheMineTabOpensLoginWhenLoggedOutThenCreditsTheDaysCoinsOnceADayWithTheStreakRow() {
        host.startApp();
        host.tap("我的");
        assertTrue(host.top() instanceof LoginActivity);
        host.type("et_mobile", "13940000001");
        host.tap("check_box");
        host.tap("tv_send_code");
        // The stub server keeps the SMS code it sent for each phone, so the test types that exact
        // code.
        host.type("et_input_code", AppHost.server().smsCodes.get("13940000001"));
        host.tap("tv_login");
        StubServer.User u = user("13940000001");
        List<String> texts = host.texts();
        // The first sign-in credits 18 coins; the streak row also lists 28 and 168.
        assertTrue(texts.toString(), texts.containsAll(List.of("toast: 签到成功", "+18", "28", "168")));
        // The "1天" (day 1) label must appear exactly once.
        assertEquals(1, Collections.frequency(texts, "1天"));
        assertEquals(18, u.coin);

        // Backdating lastSign by a day makes the next visit the following day, which credits 28
        // more: 18 + 28 = 46.
        u.lastSign = LocalDate.now().minusDays(1);
        reopenMine();
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("+18", "+28", "38")));
        assertEquals(18 + 28, u.coin);

        // The same day again: coins stay at 46 and there are still only two sign-in entries.
        reopenMine();
        assertEquals(18 + 28, u.coin);
        assertEquals(2, signIns(u));
    }

    /** Taps the button of the task row titled so. */
    private void tapTask(String title) {
        // The row that holds the title view is found, its iv_complete button is clicked directly,
        // and host.settle() runs before the next check.
        View v = Gestures.rowOf(host.find(title));
        v.findViewById(R.id.iv_complete).performClick();
        host.settle();
    }

    @Test
    public void eachTaskButtonGoesWhereItsTaskIsDone() {
        host.startApp();
        host.logIn("13940000002");
        tapTask("绑定微信");
        host.tap("去授权");
        assertTrue(host.texts().contains("toast: 您还未安装微信客户端"));
        // What WXEntryActivity does with WeChat's authorization answer (MODE_WITHDRAW).
        UserManager.WX_CODE = "wx-code-13940000002";
        EventBus.getDefault().post(new BindWeChatSuccessEvent());
        host.settle();
        // The event, with WX_CODE set, must reach the server and mark the user bound, after which
        // the 去授权 button is gone.
        assertEquals(1, user("13940000002").isWechatBind);
        assertNull(host.find("去授权"));

        tapTask("完善个人资料");
        assertTrue(host.top() instanceof MyProfileActivity);
        host.back();
        tapTask("唤醒好友");
        assertTrue(host.top() instanceof InviteFriendsActivity);
        host.back();
        tapTask("登录账号");
        assertTrue(host.top() instanceof LoginActivity);
        host.back();
        tapTask("打开消息通知");
        assertTrue(host.top() instanceof MySettingActivity);
        host.back();
        tapTask("分享文章");
        assertNotNull(host.find("tv_friend_circle"));
        host.back();
        // This task switches tabs instead of opening a screen: the flash-news title shows, Mine's
        // invite button is gone, and tapping 我的 returns for the last task.
        tapTask("浏览快讯");
        assertNotNull(host.find("财经快讯"));
        assertNull(host.find("tv_invite_friends"));
        host.tap("我的");
        tapTask("阅读资讯");
        assertNotNull(host.find("推荐"));
        assertNull(host.find("财经快讯"));
    }
}
