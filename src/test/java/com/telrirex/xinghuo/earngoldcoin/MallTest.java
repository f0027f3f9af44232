/*
 * Drives the app through AppHost and its stub server to check the gold-coin mall, prize draw, draw
 * results, delivery addresses and order detail screens. Each test logs in under its own phone
 * number, and helpers read the server's user records and the live prize entries in its seed JSON.
 * Tests that edit the seed or the session map in place put the old values back in finally blocks,
 * so later tests see the seed as it was. Failure paths run a gesture inside AppHost.whileDown and
 * then repeat it with the server back, checking that the screen recovers.
 */
package com.telrirex.xinghuo.earngoldcoin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.telrirex.xinghuo.home.Gestures.onScreen;
import static com.telrirex.xinghuo.home.Gestures.pullDown;
import static com.telrirex.xinghuo.home.Gestures.scrollToEnd;
import static com.telrirex.xinghuo.home.Gestures.scrollToTop;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telrirex.xinghuo.AppHost;
import com.telrirex.xinghuo.home.Gestures;
import com.telrirex.xinghuo.main.MainActivity;
import com.telrirex.xinghuo.util.JumpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MallTest {

    private static StubServer.User user(String phone) {
        // get() throws NoSuchElementException, failing the test, when no user has this phone;
        // every call here follows a log-in with that phone.
        return AppHost.server().users.values().stream().filter(u -> phone.equals(u.phone)).findFirst().get();
    }

    private static AppHost loggedIn(String phone) {
        AppHost h = new AppHost();
        h.startApp();
        h.logIn(phone);
        return h;
    }

    private static RecyclerView listOf(View row) {
        // Climbs from a view in a list row up through its parents to the RecyclerView holding it;
        // a view outside any list ends in an exception instead of a result.
        while (!(row instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return (RecyclerView) row;
    }

    /** Does it while the server is down (every request fails), then brings the server back. */
    /** Chooses the second issue in the draw results' issue spinner. */
    private static void chooseSecondIssue(AppHost h) {
        // Starts from the shown issue label and climbs to the Spinner holding it; index 1 is the
        // spinner's second entry, and settle lets that issue's results load before the caller
        // asserts.
        View issue = h.find("第2期");
        while (!(issue instanceof Spinner)) {
            issue = (View) issue.getParent();
        }
        ((Spinner) issue).setSelection(1);
        h.settle();
    }

    private static JsonObject prize(int itemId) {
        // Returns the seed's own object, not a copy, so edits change the seed itself and must be
        // undone; an id in no issue ends the test with an AssertionError.
        for (JsonElement issue : AppHost.server().seed.getAsJsonArray("winPrize")) {
            for (JsonElement item : issue.getAsJsonObject().getAsJsonArray("items")) {
                if (item.getAsJsonObject().get("winPrizeItemId").getAsInt() == itemId) {
                    return item.getAsJsonObject();
                }
            }
        }
        throw new AssertionError("no prize " + itemId);
    }

    @Test
    public void mallShowsBothCategoriesPagesOnAndOpensGoodsDetail() {
        AppHost h = loggedIn("13900001201");
        h.tap("tv_mall");
        assertNotNull(h.find("护肤套装"));
        h.tap("保温杯");
        assertTrue(h.top() instanceof GoodsDetailActivity);
        assertTrue(h.texts().containsAll(java.util.Arrays.asList("保温杯", "59800金币", "市场价：49.00元")));
        h.back();
        RecyclerView life = listOf(h.find("保温杯"));
        // The life category's first page holds 10 goods; a scroll far past the end triggers
        // load-more and the count grows to 11.
        assertEquals(10, life.getAdapter().getItemCount());
        life.scrollBy(0, 100000);
        h.settle();
        assertEquals(11, life.getAdapter().getItemCount());
    }

    @Test
    public void drawStakeIsDebitedAndMoreThanTheBalanceRefused() {
        AppHost h = loggedIn("13900001202");
        StubServer.User u = user("13900001202");
        // Money is kept in hundredths: 250 shows as 我的零钱：2.50, a stake of 3 (300) is over the
        // balance and refused, and a stake of 2 debits 200, leaving 50.
        u.money = 250;
        h.tap("tv_prize_draw");
        assertNotNull(h.find("第3期"));
        h.tap("智能手机");
        assertNotNull(h.find("我的零钱：2.50"));
        h.tap("tv_submit");
        h.type("et_money", "3");
        h.tap("确定");
        assertTrue(h.texts().contains("toast: 零钱余额不足"));
        assertEquals(250, u.money);
        h.type("et_money", "2");
        h.tap("确定");
        assertTrue(h.texts().contains("toast: 参与成功，等待开奖"));
        assertNull(h.find("et_money"));
        assertEquals(50, u.money);
        // The newest draw entry holds the user id, prize item 31 (the phone tapped above) and the
        // stake in hundredths, 200.
        int[] entry = AppHost.server().drawEntries.get(AppHost.server().drawEntries.size() - 1);
        assertArrayEquals(new int[]{u.id, 31, 200}, entry);

        h.back();
        h.tap("开奖结果");
        // The results tab opens on an issue won by 星火用户8888; the spinner's second entry shows
        // another issue's winner.
        assertNotNull(h.find("获奖者： 星火用户8888"));
        chooseSecondIssue(h);
        assertNotNull(h.find("获奖者： 跑步的猫"));
        h.tap("活动规则");
        assertNotNull(h.find("每周日20:00"));
    }

    @Test
    public void goodsListsLoadAgainAfterAFailedPageOrPull() {
        AppHost h = loggedIn("13900001207");
        h.tap("tv_mall");
        RecyclerView life = listOf(h.find("保温杯"));
        // This load-more fails; scrolling up 200 and back to the end reaches the end again, so the
        // retry loads the next page and the list holds 11 goods.
        AppHost.whileDown(() -> scrollToEnd(h, life));
        life.scrollBy(0, -200);
        scrollToEnd(h, life);
        assertEquals(11, life.getAdapter().getItemCount());
        scrollToTop(h, life);
        // A failed refresh, then a working one, brings the list back to its first page of 10.
        AppHost.whileDown(() -> pullDown(h, onScreen(h, "refresh_layout")));
        pullDown(h, onScreen(h, "refresh_layout"));
        assertEquals(10, life.getAdapter().getItemCount());

        Gestures.tab(h, "成人用品");
        // Pager pages sit side by side with the same view ids, so onScreen picks the list and
        // refresh layout of the page now shown.
        RecyclerView adult = onScreen(h, "recycler_view");
        AppHost.whileDown(() -> pullDown(h, onScreen(h, "refresh_layout")));
        pullDown(h, onScreen(h, "refresh_layout"));
        assertEquals(3, adult.getAdapter().getItemCount());
    }

    @Test
    public void drawPagesPulledAgainAfterAFailedPullShowTheLatestOfTheChosenIssue() {
        AppHost h = loggedIn("13900001208");
        // Live seed entries for items 31 and 11; edits below change what the next successful
        // request returns.
        JsonObject phone = prize(31), speaker = prize(11);
        h.tap("tv_prize_draw");
        assertNotNull(h.find("市场价：2999元"));
        // The seed is edited only after this failed pull, so only a later successful pull can show
        // the new values; oriPrice 299900 shows as 市场价：2999元, and 0 must make that text go.
        AppHost.whileDown(() -> pullDown(h, onScreen(h, "refresh_layout")));
        phone.addProperty("oriPrice", 0);
        speaker.addProperty("winnerName", "跑步的狗");
        try {
            pullDown(h, onScreen(h, "refresh_layout"));
            assertNotNull(h.find("智能手机"));
            assertNull(h.find("市场价：2999元"));

            Gestures.tab(h, "开奖结果");
            // The chosen second issue must stay chosen: after its winner is set back and a pull
            // fails, the next pull must still show that issue, now with 跑步的猫.
            chooseSecondIssue(h);
            assertNotNull(h.find("获奖者： 跑步的狗"));
            speaker.addProperty("winnerName", "跑步的猫");
            AppHost.whileDown(() -> pullDown(h, onScreen(h, "refresh_layout")));
            pullDown(h, onScreen(h, "refresh_layout"));
            assertNotNull(h.find("获奖者： 跑步的猫"));
        } finally {
            phone.addProperty("oriPrice", 299900);
            speaker.addProperty("winnerName", "跑步的猫");
        }
    }

    @Test
    public void prizePullWhileNoIssueIsOpenEndsAndTheNextShowsTheNewIssue() {
        AppHost h = loggedIn("13900001210");
        // The first issue in the seed and item 31, both edited in place and restored in finally.
        JsonObject issue = AppHost.server().seed.getAsJsonArray("winPrize").get(0).getAsJsonObject(), phone = prize(31);
        h.tap("tv_prize_draw");
        // isOpen is set to 1 only after the draw page has loaded, so the first pull meets it and
        // must end; with isOpen back at 0, the renamed item must show on the next pull.
        issue.addProperty("isOpen", 1);
        try {
            pullDown(h, onScreen(h, "refresh_layout"));
            issue.addProperty("isOpen", 0);
            phone.addProperty("name", "智能手机 新款");
            pullDown(h, onScreen(h, "refresh_layout"));
            assertNotNull(h.find("智能手机 新款"));
        } finally {
            issue.addProperty("isOpen", 0);
            phone.addProperty("name", "智能手机");
        }
    }

    private static void fill(AppHost h, String person, String phone, String address) {
        // Province, city and area are fixed; lists join them with the street, so 文三路1号 shows as
        // 浙江杭州西湖文三路1号.
        h.type("et_contact_person", person);
        h.type("et_contact_phone", phone);
        h.type("et_province", "浙江");
        h.type("et_city", "杭州");
        h.type("et_area", "西湖");
        h.type("et_address", address);
        h.tap("tv_submit");
    }

    @Test
    public void addressesAddedAreListedOnBothListsAndATapDeletesOne() {
        AppHost h = loggedIn("13900001203");
        h.tap("tv_address");
        h.tap("tv_add_address");
        fill(h, "张三", "13900001203", "文三路1号");
        h.tap("tv_add_address");
        fill(h, "李四", "13900001204", "文二路2号");
        assertTrue(h.top() instanceof AddressListActivity);
        assertNotNull(h.find("浙江杭州西湖文三路1号"));
        // Address rows show the name, two spaces, then the phone.
        assertNotNull(h.find("李四  13900001204"));
        assertEquals(2, user("13900001203").addresses.size());

        h.launch(OrderListActivity.class);
        assertNotNull(h.find("张三  13900001203"));
        assertNotNull(h.find("浙江杭州西湖文二路2号"));
        h.back();

        // Tapping a row deletes that address, so the server keeps only 李四, now first.
        h.tap("张三  13900001203");
        assertTrue(h.texts().contains("toast: 删除成功"));
        assertNull(h.find("张三  13900001203"));
        assertNotNull(h.find("李四  13900001204"));
        assertEquals("李四", user("13900001203").addresses.get(0).get("contactPerson"));
        assertEquals(1, user("13900001203").addresses.size());
    }

    @Test
    public void addressWithAnEmptyFieldOrABadPhoneIsRefused() {
        AppHost h = loggedIn("13900001205");
        h.tap("tv_address");
        h.tap("tv_add_address");
        // An empty phone and a five-digit phone are each refused with their own toast; the form
        // stays open and the server stores no address.
        fill(h, "王五", "", "文一路3号");
        assertTrue(h.texts().contains("toast: 请填写手机号码"));
        fill(h, "王五", "12345", "文一路3号");
        assertTrue(h.texts().contains("toast: 手机号格式不正确"));
        assertTrue(h.top() instanceof FillAddressActivity);
        assertTrue(user("13900001205").addresses.isEmpty());
    }

    @Test
    public void addressListPulledAgainAfterAFailedOrRefusedPullShowsTheAddresses() {
        AppHost h = loggedIn("13900001209");
        h.tap("tv_address");
        h.tap("tv_add_address");
        fill(h, "赵六", "13900001209", "文一路6号");
        h.back();
        h.launch(OrderListActivity.class);
        RecyclerView list = onScreen(h, "recycler_view");
        AppHost.whileDown(() -> pullDown(h, onScreen(h, "refresh_layout")));
        // After the failed refresh, the rows laid out must match the adapter's count.
        assertEquals(list.getAdapter().getItemCount(), list.getChildCount());
        pullDown(h, onScreen(h, "refresh_layout"));
        assertNotNull(h.find("赵六  13900001209"));

        // Copies the session map, then drops every session of this user so the next pull is
        // refused; finally puts all sessions back, and the pull after that must show the address
        // again.
        java.util.Map<String, Integer> sessions = new java.util.HashMap<>(AppHost.server().sessions);
        AppHost.server().sessions.values().removeIf(id -> id == user("13900001209").id);
        try {
            pullDown(h, onScreen(h, "refresh_layout"));
        } finally {
            AppHost.server().sessions.putAll(sessions);
        }
        pullDown(h, onScreen(h, "refresh_layout"));
        assertNotNull(h.find("赵六  13900001209"));
    }

    @Test
    public void orderDetailOpensAndGoesBack() {
        AppHost h = loggedIn("13900001206");
        // Opens order detail straight through JumpUtils; its left nav button must return to
        // MainActivity.
        JumpUtils.jumpToOrderDetailActivity(h.top());
        h.settle();
        assertTrue(h.top() instanceof OrderDetailActivity);
        h.tap("nav_btn_left");
        assertTrue(h.top() instanceof MainActivity);
    }
}
