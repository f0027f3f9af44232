/*
 * Tests the invite screens: sharing an invite, listing and waking apprentices, entering an invite
 * code, rebinding a friend row, and recovering from failed page and pull loads. Friends are made
 * by putting a StubServer.User whose masterId is the logged-in user's id into the server's users.
 * The host is a field, so the private helper works on the same AppHost as the test that calls it.
 */
package com.telrirex.xinghuo.mine;

import static com.telrirex.xinghuo.mine.WalletTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrirex.xinghuo.AppHost;
import com.telrirex.xinghuo.home.Gestures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own AppHost.
     */
    private final AppHost host = new AppHost();

    @Test
    public void inviteScreenShowsCashAndSharesToWeChatQqQrAndSmsAndOpensWithdraw() {
        host.startApp();
        host.logIn("13930000001");
        // A money value of 250 is shown as "2.5", so the screen divides money by 100.
        user("13930000001").money = 250;
        host.tap("tv_invite_friends");
        // On failure the message lists every text on screen.
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("2.5", "第7天")));
        host.tap("tv_we_chat");
        assertTrue(host.texts().contains("toast: 您还未安装微信客户端"));
        host.tap("tv_qq_share");
        // On this screen QQ ends in a share-failed toast instead of a not-installed toast.
        assertTrue(host.texts().contains("toast: 分享失败"));
        host.tap("tv_message");
        String log = host.log().toString();
        // SMS sharing shows up in the log as an intent with the SMS MIME type.
        assertTrue(log, log.contains("vnd.android-dir/mms-sms"));
        host.tap("tv_face_to_face");
        // Face to face shows a QR code; back closes it.
        assertNotNull(host.find("iv_qr_code"));
        host.back();
        host.tap("tv_deposit");
        assertTrue(host.top() instanceof WithdrawCashActivity);
    }

    @Test
    public void apprenticesAreListedAndOneAwayForDaysIsWokenOnceADay() {
        host.startApp();
        host.logIn("13930000002");
        StubServer.User friend = new StubServer.User();
        friend.id = 93000002;
        friend.nickname = "久未登录的好友";
        friend.masterId = user("13930000002").id;
        // Last login four days ago (4 × 86,400,000 ms), so the friend appears in the wake list.
        friend.lastLogin = System.currentTimeMillis() - 4 * 86400000L;
        AppHost.server().users.put(friend.id, friend);
        host.tap("tv_invite_friends");
        host.tap("唤醒好友");
        assertTrue(host.texts().toString(), host.texts().contains("久未登录的好友"));
        // The first wake gives the friend exactly one notice.
        host.tap("唤醒");
        assertTrue(host.texts().toString(), host.texts().contains("toast: 唤醒成功"));
        assertEquals(1, friend.notices.size());
        host.back();
        // A second wake is refused and adds no notice.
        host.tap("唤醒");
        assertTrue(host.texts().contains("toast: 该好友暂时无需唤醒"));
        assertEquals(1, friend.notices.size());
        host.back();
        // Two backs return to the Mine tab.
        host.back();
        host.tap("tv_invite_friends");
        host.tap("我的好友");
        assertTrue(host.texts().contains("久未登录的好友"));
    }

    @Test
    public void enteringAnInvitersCodeMakesAnApprenticeAndRewardsBothButOwnOrUnknownCodesAreRefused() {
        StubServer.User inviter = user("13800000001");
        // The inviter's coins before the code is entered.
        int inviterCoins = inviter.coin;
        host.startApp();
        host.logIn("13930000003");
        StubServer.User me = user("13930000003");
        host.tap("tv_invite_code");
        // The user's own code is refused.
        host.type("et_invite_code", me.inviteCode);
        host.tap("tv_submit");
        assertTrue(host.texts().contains("toast: 不能填写自己的邀请码"));
        host.type("et_invite_code", "000000");
        host.tap("tv_submit");
        assertTrue(host.texts().contains("toast: 邀请码不存在"));
        // masterId stays 0 after both refusals.
        assertEquals(0, me.masterId);
        int myCoins = me.coin;
        host.type("et_invite_code", inviter.inviteCode);
        host.tap("tv_submit");
        assertTrue(host.texts().toString(), host.texts().contains("toast: 恭喜您获得200金币奖励"));
        // A valid code closes the input screen.
        assertFalse(host.top() instanceof InputInviteCodeActivity);
        assertEquals(inviter.id, me.masterId);
        assertEquals(myCoins + 200, me.coin);
        // The invitee gets 200 coins and the inviter 1000.
        assertEquals(inviterCoins + 1000, inviter.coin);
    }

    @Test
    public void aRecycledFriendRowShowsNoNameOfTheFriendItShowedBefore() {
        host.startApp();
        host.logIn("13930000005");
        for (int i = 0; i < 2; i++) {
            StubServer.User friend = new StubServer.User();
            friend.id = 93000004 + i;
            friend.nickname = i == 0 ? "有昵称的好友" : null; // never set a nickname
            friend.masterId = user("13930000005").id;
            friend.lastLogin = System.currentTimeMillis();
            AppHost.server().users.put(friend.id, friend);
        }
        host.tap("tv_invite_friends");
        host.tap("我的好友");
        View row = Gestures.rowOf(host.find("有昵称的好友"));
        RecyclerView list = (RecyclerView) row.getParent();
        // With two friends at positions 0 and 1, 1 - position is the other row; rebinding the
        // named friend's row with the unnamed friend must clear the old name.
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(row), 1 - list.getChildAdapterPosition(row));
        assertFalse(Gestures.texts(row).contains("有昵称的好友"));
    }

    /** A page more loaded while the server is down, then again; a pull the same way. */
    private void pageAndPullFailingThenAgain(int friends) {
        RecyclerView list = Gestures.onScreen(host, "recycler_view");
        // The next page is requested while the server is down, so it fails.
        AppHost.whileDown(() -> Gestures.scrollToEnd(host, list));
        // Scrolling back a little lets the next scroll to the end reach the end again and ask for
        // the page once more.
        list.scrollBy(0, -200);
        Gestures.scrollToEnd(host, list);
        // After the retry every friend is listed.
        assertEquals(friends, list.getAdapter().getItemCount());
        Gestures.scrollToTop(host, list);
        // Pulls once while the server is down, then again.
        WalletTest.pullFailingThenAgain(host);
        // A pull reloads only the first page of 10.
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void friendListsLoadAgainAfterAFailedPageOrPull() {
        host.startApp();
        host.logIn("13930000004");
        // Eleven friends, one more than a page of 10, all away for four days so both tabs list
        // them.
        for (int i = 0; i < 11; i++) {
            StubServer.User friend = new StubServer.User();
            friend.id = 93000040 + i;
            friend.nickname = "好友" + i;
            friend.masterId = user("13930000004").id;
            friend.lastLogin = System.currentTimeMillis() - 4 * 86400000L;
            AppHost.server().users.put(friend.id, friend);
        }
        host.tap("tv_invite_friends");
        Gestures.tab(host, "我的好友");
        pageAndPullFailingThenAgain(11);
        Gestures.tab(host, "唤醒好友");
        // The wake tab is checked the same way with the same 11 friends.
        pageAndPullFailingThenAgain(11);
    }
}
