/*
 * Drives the Mine tab end to end against the server. An anonymous tap on 我的 opens the login
 * screen, and closing it shows the 点击登录 header. An SMS login through that header returns to
 * MainActivity. The test then edits the server-side user, switches tabs so the Mine page can
 * reload, checks the nickname, coins and cash shown, and finally taps every entry and expects its
 * screen by simple class name.
 */
package com.telrirex.xinghuo.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrirex.xinghuo.AppHost;
import com.telrirex.xinghuo.login.LoginActivity;
import com.telrirex.xinghuo.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Test
    public void mineTabLeadsToLoginThenShowsTheUserWithTasksAndOpensEachEntry() {
        AppHost host = new AppHost();
        String phone = "13700090001";
        host.startApp();
        host.tap("我的");
        assertTrue(host.top() instanceof LoginActivity);
        host.tap("iv_close");
        assertTrue(host.texts().contains("点击登录"));
        host.tap("ll_header");
        host.type("et_mobile", phone);
        host.tap("check_box");
        host.tap("tv_send_code");
        // The code is read from the server's smsCodes map, which the send-code tap above is
        // expected to fill for this phone.
        host.type("et_input_code", AppHost.server().smsCodes.get(phone));
        host.tap("tv_login");
        assertTrue(host.top() instanceof MainActivity);
        StubServer.User u = AppHost.server().users.values().stream().filter(x -> phone.equals(x.phone)).findFirst().get();
        // money is kept in hundredths, so 1234 must appear as 12.34 below; the 首页 then 我的 switch
        // is what gives the Mine page a chance to show the new value.
        u.money = 1234;
        host.tap("首页");
        host.tap("我的");
        assertTrue(host.texts().contains("星火用户0001"));
        assertTrue(host.texts().contains(String.valueOf(u.coin)));
        assertTrue(host.texts().contains("12.34"));
        assertTrue(host.texts().contains("完善个人资料"));
        String[][] entries = {{"tv_wallet", "MyWalletActivity"}, {"tv_withdraw", "WithdrawCashActivity"},
                {"tv_invite_friends", "InviteFriendsActivity"}, {"tv_invite_code", "InputInviteCodeActivity"},
                {"tv_income_rank", "IncomeRankActivity"}, {"tv_message", "MessageCenterActivity"},
                {"tv_my_comment", "MyCommentActivity"}, {"tv_my_favorite", "MyFavoriteActivity"},
                {"tv_mall", "MallMainActivity"}, {"tv_prize_draw", "ChangeWinsGrandPrizeActivity"},
                {"tv_address", "AddressListActivity"}, {"tv_news_guess", "NewsGuessListActivity"},
                {"tv_setting", "MySettingActivity"}, {"ll_header", "MyProfileActivity"}};
        for (String[] e : entries) {
            host.tap(e[0]);
            assertEquals(e[1], host.top().getClass().getSimpleName());
            // Each entry screen is finished directly instead of by back, and settle lets the
            // finish complete so the next tap lands on MainActivity again.
            host.top().finish();
            host.settle();
            assertTrue(host.top() instanceof MainActivity);
        }
    }
}
