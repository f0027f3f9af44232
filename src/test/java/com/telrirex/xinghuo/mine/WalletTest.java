/*
 * Tests the wallet, income rank and coin-to-cash exchange for a fresh user, who earns coins by
 * entering the invite code of a seeded user. The host field gives each test a new app, and the
 * static user lookup, which WithdrawTest reuses, reads balances straight from the server so they
 * can be compared with what the screens show.
 */
package com.telrirex.xinghuo.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.telrirex.xinghuo.AppHost;
import com.telrirex.xinghuo.home.Gestures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private final AppHost host = new AppHost();

    /**
     * Finds the server record by phone; get() throws when no user matches.
     */
    static StubServer.User user(String phone) {
        return AppHost.server().users.values().stream().filter(u -> phone.equals(u.phone)).findFirst().get();
    }

    /** A new user logs in (the day's sign-in) and earns the invitee's 200 coins by entering a friend's code. */
    private StubServer.User newUserWithCoins(String phone) {
        host.startApp();
        host.logIn(phone);
        host.tap("tv_invite_code");
        host.type("et_invite_code", user("13800000001").inviteCode);
        host.tap("tv_submit");
        return user(phone);
    }

    @Test
    public void walletShowsBalancesAndLedgersAndExchangeTakesCoinsAtTheStatedRate() {
        StubServer.User u = newUserWithCoins("13910000001");
        // The starting coin count is read after the login and the invite code, so the checks below
        // do not depend on how many coins those gave.
        int coins = u.coin;
        host.tap("tv_wallet");
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("0.00零钱") && texts.contains("" + coins) && texts.contains("填写邀请码奖励"));
        assertTrue(texts.contains("汇率：2000金币=1零钱"));

        host.tap("tv_exchange");
        // At 2000 coins per 1 cash, 0.05 costs 100 coins; money is kept in hundredths, so it
        // becomes 5.
        host.type("et_money", "0.05");
        host.tap("tv_exchange");
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("金币：" + (coins - 100), "零钱：0.05", "toast: 兑换成功")));
        assertEquals(coins - 100, u.coin);
        assertEquals(5, u.money);

        // 1 cash would need 2000 coins, more than are left here, so the exchange must be refused
        // and both balances stay as they were.
        host.type("et_money", "1");
        host.tap("tv_exchange");
        assertTrue(host.texts().contains("toast: 金币不足"));
        assertEquals(coins - 100, u.coin);
        assertEquals(5, u.money);

        host.back();
        host.back();
        host.tap("tv_wallet");
        host.tap("零钱");
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("0.05零钱", "金币兑换零钱")));
    }

    @Test
    public void incomeRankListsUsersByCoinsEarnedAndWeekTabTheUsersCoinRecords() {
        StubServer.User u = newUserWithCoins("13910000002");
        host.tap("tv_income_rank");
        List<String> texts = host.texts();
        StubServer.User top = AppHost.server().users.values().stream().max((a, b) -> a.earned - b.earned).get();
        // Rank rows show user ids with a leading space; the top earner must appear and come first,
        // and the new user may be missing from the list.
        int topRow = texts.indexOf(" " + top.id), myRow = texts.indexOf(" " + u.id);
        assertTrue(texts.toString(), topRow >= 0 && (myRow < 0 || topRow < myRow));
        assertTrue(texts.contains("填写邀请码奖励"));
    }

    /** A pull while the server is down (every request fails), then one when it is back. */
    static void pullFailingThenAgain(AppHost host) {
        AppHost.whileDown(() -> Gestures.pullDown(host, Gestures.onScreen(host, "refresh_layout")));
        Gestures.pullDown(host, Gestures.onScreen(host, "refresh_layout"));
    }

    @Test
    public void walletListsPulledAgainAfterAFailedPullShowTheRecords() {
        StubServer.User u = newUserWithCoins("13910000003");
        host.tap("tv_wallet");
        host.tap("tv_exchange");
        host.type("et_money", "0.05");
        host.tap("tv_exchange");
        host.back();
        RecyclerView coins = Gestures.onScreen(host, "recycler_view");
        pullFailingThenAgain(host);
        // Once the retry after the failed pull succeeds, the coin list must hold one row per
        // ledger entry of category 1.
        assertEquals(u.ledger.stream().filter(e -> (int) e.get("category") == 1).count(), coins.getAdapter().getItemCount());
        Gestures.tab(host, "零钱");
        pullFailingThenAgain(host);
        // The cash tab's list must show the exchange made above.
        assertTrue(Gestures.texts(Gestures.onScreen(host, "recycler_view")).contains("金币兑换零钱"));
    }
}
