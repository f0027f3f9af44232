/*
 * Tests the news-guess screens: the topic list with its statistics, the user's own bets, placing
 * bets, refusals, paging and recycled rows. The server records each bet as an int array of user
 * id, topic id, option id and stake. Tests add bets or topics that no UI path can place by writing
 * to AppHost.server() directly. Most of them remove those additions in finally. loggedIn starts
 * the app, logs in a phone of the test's own and returns that user from the server, so tests do
 * not share balances.
 */
package com.telrirex.xinghuo.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.telrirex.xinghuo.AppHost;
import com.telrirex.xinghuo.home.Gestures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsGuessTest {
    /**
     * Title of an open topic that several tests tap.
     */
    private static final String OPEN = "下月新能源汽车销量能否再创新高？";

    private static StubServer.User loggedIn(AppHost h, String phone) {
        h.startApp();
        h.logIn(phone);
        return AppHost.server().users.values().stream().filter(u -> phone.equals(u.phone)).findFirst().get();
    }

    /**
     * The bet the server recorded last, as {user id, topic id, option id, stake}.
     */
    private static int[] lastBet() {
        List<int[]> bets = AppHost.server().bets;
        return bets.get(bets.size() - 1);
    }

    private static String text(AppHost h, String id) {
        return ((TextView) h.find(id)).getText().toString();
    }

    @Test
    public void listShowsTopicsMyBetsAndStatisticsFromSettledGuesses() {
        AppHost h = new AppHost();
        StubServer.User u = loggedIn(h, "13900001303");
        // Bets on topics settled before this user could take part: no UI path places them.
        AppHost.server().bets.add(new int[]{u.id, 4, 41, 300});
        AppHost.server().bets.add(new int[]{u.id, 5, 51, 100});
        h.tap("tv_news_guess");
        // Of the two settled bets, topic 4 is won and topic 5 lost. That gives a 50% win rate and
        // one win in two.
        assertTrue(h.texts().containsAll(java.util.Arrays.asList("50%", "赢1/2场", OPEN, "已揭晓")));
        // Topic 4's pool split among the winning stakes: 200 (seed) and 300 won, 500 lost.
        assertNotNull(h.find("600"));
        h.tap("tv_mine");
        assertTrue(h.texts().containsAll(java.util.Arrays.asList("主队能否锁定季后赛席位？", "投入300金币", "投入100金币")));
    }

    @Test
    public void aGuessDebitsCoinsGrowsThePoolAndTheCountAndShowsUnderMyBets() {
        AppHost h = new AppHost();
        StubServer.User u = loggedIn(h, "13900001301");
        // The balance is set directly so the bet has funds.
        u.coin = 1000;
        h.tap("tv_news_guess");
        h.tap(OPEN);
        // Pool and supporter count are read before betting so they can be checked afterwards as
        // +500 and +1. The pool text's second space-separated token is the number.
        String pool = text(h, "tv_amount_pool"), count = text(h, "tv_desc_two_participate_num");
        h.tap("500");
        h.tap("tv_choose_two");
        h.tap("tv_confirm");
        assertTrue(h.texts().contains("toast: 投注成功"));
        assertEquals(500, u.coin);
        assertArrayEquals(new int[]{u.id, 2, 22, 500}, lastBet());

        h.back();
        h.back();
        h.tap("tv_news_guess");
        h.tap("tv_mine");
        assertTrue(h.texts().contains("投入500金币"));
        h.tap("tv_all");
        h.tap(OPEN);
        // After the screens are reopened, the pool has grown by the stake and the supporters by
        // one.
        assertEquals(String.format("累计奖池 %d 金币", Integer.parseInt(pool.split(" ")[1]) + 500), text(h, "tv_amount_pool"));
        assertEquals((Integer.parseInt(count.replace("人支持", "")) + 1) + "人支持", text(h, "tv_desc_two_participate_num"));
    }

    @Test
    public void overTheBalanceNoOptionAndClosedAreRefusedAndTheShownChoiceIsSent() {
        AppHost h = new AppHost();
        StubServer.User u = loggedIn(h, "13900001302");
        u.coin = 150;
        h.tap("tv_news_guess");
        h.tap("本周末的马拉松，男子冠军能否跑进2小时10分？");
        // The first option is preselected on this topic, and confirming sends it as option 11.
        assertNotNull(h.find("您已选中能"));
        // 200 is over the 150 balance, so the bet is refused and nothing is debited. The 100 bet
        // then succeeds and leaves 50.
        h.tap("200");
        h.tap("tv_confirm");
        assertTrue(h.texts().contains("toast: 金币不足"));
        assertEquals(150, u.coin);
        h.tap("100");
        h.tap("tv_confirm");
        assertTrue(h.texts().contains("toast: 投注成功"));
        assertArrayEquals(new int[]{u.id, 1, 11, 100}, lastBet());

        h.back();
        // A topic with no option chosen and a closed topic are both refused, and the balance stays
        // at 50.
        h.tap("年度热词评选，哪个词会登顶？");
        h.tap("tv_confirm");
        assertTrue(h.texts().contains("toast: 请选择竞猜选项"));
        h.back();
        h.tap("主队能否锁定季后赛席位？");
        h.tap("tv_confirm");
        assertTrue(h.texts().contains("toast: 该竞猜已截止"));
        assertEquals(50, u.coin);
    }

    @Test
    public void loadMorePagesTheShownListAndGoesOnAfterAFailedPage() {
        AppHost h = new AppHost();
        StubServer.User u = loggedIn(h, "13900001304");
        JsonArray guess = AppHost.server().seed.getAsJsonArray("guess");
        int seeded = guess.size();
        try {
            // More topics than a page, each with a bet of this user's.
            for (int id = 901; id <= 916; id++) {
                JsonObject g = guess.get(0).getAsJsonObject().deepCopy();
                g.addProperty("guessNewsId", id);
                guess.add(g);
                AppHost.server().bets.add(new int[]{u.id, id, 11, 100});
            }
            h.tap("tv_news_guess");
            // The refresh layout's first child is the scroll view; scrolling it to the bottom asks
            // for the next page.
            NestedScrollView scroll = (NestedScrollView) ((ViewGroup) Gestures.onScreen(h, "refresh_layout")).getChildAt(0);
            RecyclerView all = (RecyclerView) h.find("all_recycler_view");
            assertEquals(15, all.getAdapter().getItemCount());
            // Page 2 fails while the server is down. Scrolling up and down again retries it and
            // brings the full list: the seeded topics plus 16.
            AppHost.whileDown(() -> {
                scroll.scrollBy(0, 1000000);
                h.settle();
            });
            scroll.scrollBy(0, -1000000);
            scroll.scrollBy(0, 1000000);
            h.settle();
            assertEquals("page 2 on the next try", seeded + 16, all.getAdapter().getItemCount());

            h.tap("tv_mine");
            RecyclerView mine = (RecyclerView) h.find("my_recycler_view");
            // My bets page the same way: 15, then 16 after scrolling to the end again.
            assertEquals(15, mine.getAdapter().getItemCount());
            scroll.scrollBy(0, -1000000);
            scroll.scrollBy(0, 1000000);
            h.settle();
            assertEquals("my page 2", 16, mine.getAdapter().getItemCount());
        } finally {
            while (guess.size() > seeded) {
                guess.remove(seeded);
            }
            AppHost.server().bets.removeIf(b -> b[1] > 900);
        }
    }

    @Test
    public void aRecycledMyBetsRowShowsNoOptionsOrStakeOfTheTopicItShowedBefore() {
        AppHost h = new AppHost();
        StubServer.User u = loggedIn(h, "13900001305");
        // Bets on a settled topic and on one without options: no UI path places them.
        List<int[]> bets = List.of(new int[]{u.id, 4, 41, 300}, new int[]{u.id, 6, 0, 100});
        AppHost.server().bets.addAll(bets);
        try {
            h.tap("tv_news_guess");
            h.tap("tv_mine");
            View row = Gestures.rowOf(h.find("主队能否锁定季后赛席位？"));
            RecyclerView list = (RecyclerView) row.getParent();
            assertTrue(Gestures.texts(row).contains("投入300金币"));
            // Rebinds the settled topic's row to the other topic's position, as recycling does.
            // Afterwards the row must show only that title, with no options or stake left over
            // from topic 4.
            list.getAdapter().onBindViewHolder(list.getChildViewHolder(row), list.findContainingViewHolder(h.find("年度热词评选，哪个词会登顶？")).getAdapterPosition());
            assertEquals(List.of("年度热词评选，哪个词会登顶？"), Gestures.texts(row));
        } finally {
            AppHost.server().bets.removeAll(bets);
        }
    }
}
