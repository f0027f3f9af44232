/*
 * Covers the lists reached from the Mine tab (message center, my comments and my favourites)
 * against the server. Helpers log in through AppHost, post comments and collect items through
 * their detail screens, and find rows by their text. The tests then compare what the lists show
 * with the server's comments and the user's collects set. Where no screen can create some state,
 * the tests set it on the server directly, and AppHost.whileDown makes requests fail so that
 * failure toasts and later refreshes can be checked.
 */
package com.telrirex.xinghuo.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrirex.xinghuo.AppHost;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.home.Gestures;
import com.telrirex.xinghuo.main.ArticleDetailActivity;
import com.telrirex.xinghuo.main.VideoDetailActivity;
import com.telrirex.xinghuo.selected.fragment.FavoriteVideoFragment;
import com.telrirex.xinghuo.selected.fragment.NoticeFragment;
import com.telrirex.xinghuo.selected.fragment.RecevingCommentFragment;
import com.telrirex.xinghuo.selected.fragment.SendCommentFragment;
import com.telrirex.xinghuo.tiktok.TikTokActivity;
import com.telrirex.xinghuo.util.JumpUtils;
import com.telrirex.xinghuo.webview.NewsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import stubserver.StubServer;

/** Message center, my comments and my favourites, from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    /**
     * Starts the app, logs in by phone and returns the server's user record with that phone; get()
     * throws if no user has it.
     */
    private static StubServer.User loggedIn(AppHost h, String phone) {
        h.startApp();
        h.logIn(phone);
        return AppHost.server().users.values().stream().filter(u -> phone.equals(u.phone)).findFirst().get();
    }

    /**
     * Walks up the parents until it reaches the RecyclerView holding v, so two texts can be
     * compared by the list they sit in; v must be inside one, or the walk runs off the view tree
     * and throws.
     */
    private static RecyclerView listOf(View v) {
        while (!(v instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return (RecyclerView) v;
    }

    /** Taps the delete control of the row that shows the text. */
    private static void deleteRow(AppHost h, String text) {
        View row = Gestures.rowOf(h.find(text));
        row.findViewById(R.id.tv_delete).performClick();
        // settle lets the delete answer arrive so the row can drop before the caller checks the
        // screen.
        h.settle();
    }

    /** Taps the delete controls of the rows that show the texts, one after another before the first answer. */
    private static void deleteRowsAtOnce(AppHost h, String... texts) {
        // Every delete control is looked up first, while all rows are still shown, and all are
        // clicked before settle, so every request is still pending when the first answer comes
        // back.
        List<View> deletes = new ArrayList<>();
        for (String text : texts) {
            View row = Gestures.rowOf(h.find(text));
            deletes.add(row.findViewById(R.id.tv_delete));
        }
        deletes.forEach(View::performClick);
        h.settle();
    }

    /** Taps the row, checks the screen and item it opened, and goes back. */
    private static void opens(AppHost h, String text, Class<?> screen, int id) {
        h.tap(text);
        assertEquals(screen, h.top().getClass());
        // Callers pass 0 for screens whose item is not checked through key_item_id; getIntExtra
        // also yields 0 when the extra is absent.
        if (id != 0) {
            assertEquals(id, h.top().getIntent().getIntExtra("key_item_id", 0));
        }
        h.back();
    }

    @Test
    public void messageCenterShowsSystemMessagesAndNotices() {
        AppHost h = new AppHost();
        loggedIn(h, "13900001405");
        h.tap("tv_message");
        // The leading spaces belong to the shown texts. Both system messages must sit in one list,
        // the 通知 tab must use another, and the first list must hold exactly these two.
        RecyclerView messages = listOf(h.find(" 欢迎使用星火新闻"));
        assertEquals(messages, listOf(h.find(" 新闻竞猜上线")));
        h.tap("通知");
        RecyclerView notices = listOf(h.find(" 系统维护通知"));
        assertNotEquals(messages, notices);
        assertEquals(2, messages.getAdapter().getItemCount());
    }

    /** The same app on another phone (a new install) with the user logged in there. */
    private static AppHost onAnotherPhone(String phone) {
        // A fresh AppHost starts MainActivity directly instead of through startApp; 取消 closes what
        // that launch shows, and login then goes through the 点击登录 header with an SMS code.
        AppHost h = new AppHost();
        h.launch(com.telrirex.xinghuo.main.MainActivity.class);
        h.tap("取消");
        h.tap("我的");
        h.tap("点击登录");
        h.type("et_mobile", phone);
        h.tap("check_box");
        h.tap("tv_send_code");
        h.type("et_input_code", AppHost.server().smsCodes.get(phone));
        h.tap("tv_login");
        return h;
    }

    private static void comment(AppHost h, int articleId, String replyTo, String text) {
        // With replyTo, that existing comment's text is tapped so the new one answers it;
        // otherwise tv_content is tapped to start a comment on the article.
        JumpUtils.jumpToArticleDetailActivity(h.top(), articleId, "");
        h.settle();
        h.tap(replyTo != null ? replyTo : "tv_content");
        h.type("edit_content", text);
        h.tap("tv_send");
        h.back();
    }

    @Test
    public void myCommentsListSentAndReceivedAndARowOpensItsItem() {
        long interval = AppHost.server().smsIntervalMs;
        // Phone 13900001406 asks for a code twice, once in loggedIn and once in onAnotherPhone, so
        // the resend interval is turned off; finally restores it even if setup throws, since later
        // tests use the same server.
        AppHost.server().smsIntervalMs = 0; // the first user logs in twice
        AppHost h;
        try {
            AppHost first = new AppHost();
            loggedIn(first, "13900001406");
            comment(first, 1003, null, "清晨的古镇真安静");
            // The second user replies to the first comment from a separate install, which gives
            // the first user exactly one received comment.
            comment(onAnotherPhone("13900001407"), 1003, "清晨的古镇真安静", "我也想去");
            h = onAnotherPhone("13900001406");
        } finally {
            AppHost.server().smsIntervalMs = interval;
        }
        h.tap("我的");
        h.tap("tv_my_comment");
        RecyclerView sent = listOf(h.find("清晨的古镇真安静"));
        RecyclerView received = listOf(h.find("我也想去"));
        // Sent and received rows must be in different lists, and the received list holds only that
        // one reply.
        assertNotEquals(sent, received);
        assertEquals(1, received.getAdapter().getItemCount());
        h.tap("我收到的");
        opens(h, "我也想去", ArticleDetailActivity.class, 1003);
        // After back from the article, the comments screen must be on top again.
        assertTrue(h.top() instanceof MyCommentActivity);
    }

    @Test
    public void deletingMyCommentDropsItFromTheListAndTheServer() {
        AppHost h = new AppHost();
        StubServer.User u = loggedIn(h, "13900001401");
        comment(h, 1002, null, "好看的银杏");
        h.tap("tv_my_comment");
        opens(h, "好看的银杏", ArticleDetailActivity.class, 1002);
        deleteRow(h, "好看的银杏");
        assertNull(h.find("好看的银杏"));
        // No comment by this user may remain on the server.
        assertTrue(AppHost.server().comments.stream().noneMatch(c -> c.uid == u.id));
    }

    /** Collects an article in its detail screen and a short video in its full-screen player. */
    private static void collect(AppHost h, int article, int shortVideo) {
        // iv_like collects the article and ll_praise collects the short video; each screen is left
        // with back before the next one opens.
        JumpUtils.jumpToArticleDetailActivity(h.top(), article, "");
        h.settle();
        h.tap("iv_like");
        h.back();
        JumpUtils.jumpToTikTokActivity(h.top(), shortVideo, 0);
        h.settle();
        h.tap("ll_praise");
        h.back();
    }

    @Test
    public void favouritesMadeElsewhereAppearAndOpenTheirItems() {
        AppHost h = new AppHost();
        StubServer.User u = loggedIn(h, "13900001402");
        h.tap("首页");
        h.tap("全国多地迎来降温 气象台发布寒潮预警");
        h.tap("ll_favorite");
        h.back();
        collect(h, 1002, 3001);
        u.collects.add(2001); // no screen here opens a long video without its item

        h.tap("我的");
        h.tap("tv_my_favorite");
        // The news list must hold just the item collected from the home feed; the other two rows
        // opened below are article 1002 and long video 2001.
        assertEquals(1, listOf(h.find("全国多地迎来降温 气象台发布寒潮预警")).getAdapter().getItemCount());
        opens(h, "全国多地迎来降温 气象台发布寒潮预警", NewsDetailActivity.class, 0);
        opens(h, " 秋日银杏大道", ArticleDetailActivity.class, 1002);
        opens(h, "纪录片：长江之歌 第一集", VideoDetailActivity.class, 2001);
        // Short videos are on a second tab of 视频, reached through tv_short.
        h.tap("视频");
        h.tap("tv_short");
        opens(h, "萌宠日常：猫咪第一次见雪", TikTokActivity.class, 3001);
        assertTrue(h.top() instanceof MyFavoriteActivity);
    }

    @Test
    public void removingFavouritesDropsThemFromTheListsAndTheServer() {
        AppHost h = new AppHost();
        StubServer.User u = loggedIn(h, "13900001403");
        collect(h, 1003, 3002);
        u.collects.add(2002); // no screen here opens a long video without its item
        h.tap("tv_my_favorite");
        // These two deletes run one after another, each waiting for its own answer.
        deleteRow(h, " 古镇的清晨");
        deleteRow(h, "纪录片：长江之歌 第二集");
        assertNull(h.find(" 古镇的清晨"));
        assertNull(h.find("纪录片：长江之歌 第二集"));
        h.tap("视频");
        h.tap("tv_short");
        // The short video is uncollected by toggling ll_praise again in its player, and the list
        // must no longer show it after back.
        h.tap("一分钟学会番茄炒蛋");
        h.tap("ll_praise");
        h.back();
        assertNull(h.find("一分钟学会番茄炒蛋"));
        // All three collects, the article, the long video and the short video, must now be gone on
        // the server.
        assertTrue(u.collects.isEmpty());
    }

    /** Pulls to refresh while the server is unreachable, then again once it is back. */
    private static void refreshesAfterAFailure(AppHost h) {
        // The list is taken before the pulls so the count below is read from the same adapter
        // after the failed refresh.
        RecyclerView list = Gestures.onScreen(h, "recycler_view");
        AppHost.whileDown(() -> Gestures.pullDown(h, Gestures.onScreen(h, "refresh_layout")));
        assertTrue(h.texts().contains("toast: 请求失败，请检查网络"));
        // The second pull, with the server back, must fill the list again with the one collected
        // item.
        Gestures.pullDown(h, Gestures.onScreen(h, "refresh_layout"));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void videoFavouritesRefreshAgainAfterAFailedRefresh() {
        AppHost h = new AppHost();
        StubServer.User u = loggedIn(h, "13900001408");
        u.collects.add(2001);
        u.collects.add(3001);
        h.tap("tv_my_favorite");
        // Each video tab gets its own failed pull and recovery, the long list first and then the
        // short one.
        Gestures.tab(h, "视频");
        refreshesAfterAFailure(h);
        h.tap("tv_short");
        refreshesAfterAFailure(h);
    }

    @Test
    public void favouriteVideoTabsShowOneListAtATime() {
        AppHost h = new AppHost();
        StubServer.User u = loggedIn(h, "13900001409");
        u.collects.add(2001);
        u.collects.add(3001);
        // The fragment is hosted straight in MainActivity, so the two video lists are checked
        // without the favourites screen around them.
        Gestures.hostInMain(h, new FavoriteVideoFragment());
        assertNotNull(h.find("纪录片：长江之歌 第一集"));
        h.tap("tv_short");
        assertNotNull(h.find("萌宠日常：猫咪第一次见雪"));
        assertNull("the long list is hidden", h.find("纪录片：长江之歌 第一集"));
    }

    @Test
    public void commentAndNoticeListsLeftBeforeAFailedAnswerShowTheFailure() {
        AppHost h = new AppHost();
        h.startApp();
        // The fragments are added to the main screen's own fragment manager.
        FragmentManager fm = ((AppCompatActivity) h.top()).getSupportFragmentManager();
        for (Fragment f : new Fragment[]{new SendCommentFragment(), new RecevingCommentFragment(), new NoticeFragment()}) {
            // Toasts are reset for each fragment so the latest toast is the one this fragment
            // caused.
            ShadowToast.reset();
            AppHost.whileDown(() -> {
                // The list asks, and the user leaves it before the answer comes.
                fm.beginTransaction().add(R.id.fragment_container, f).commitNow();
                // commitNow removes the fragment at once, before settle lets the failed answer
                // arrive.
                fm.beginTransaction().remove(f).commitNow();
                h.settle();
            });
            // The fragment's class name labels the assertion message, telling which of the three
            // lists failed.
            assertEquals(f.getClass().getSimpleName(), "请求失败，请检查网络", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void deletingTwoRowsBeforeTheFirstAnswerDropsJustThoseTwo() {
        AppHost h = new AppHost();
        StubServer.User u = loggedIn(h, "13900001404");
        // Three comments on articles 1001 to 1003; deleting the third and second together must
        // leave only the one on 1001 on the server.
        comment(h, 1001, null, "第一条评论");
        comment(h, 1002, null, "第二条评论");
        comment(h, 1003, null, "第三条评论");
        h.tap("tv_my_comment");
        deleteRowsAtOnce(h, "第三条评论", "第二条评论");
        assertNotNull(h.find("第一条评论"));
        assertNull(h.find("第三条评论"));
        assertTrue(AppHost.server().comments.stream().filter(c -> c.uid == u.id).allMatch(c -> c.articleId == 1001));
        h.back();
        u.collects.addAll(List.of(1001, 1002, 1003, 2001, 2002, 2003)); // no screen here opens a long video without its item
        h.tap("tv_my_favorite");
        // Two article rows, then two long-video rows, are deleted in pairs; of the six collected
        // ids only 1001 and 2001 must remain.
        deleteRowsAtOnce(h, " 古镇的清晨", " 秋日银杏大道");
        deleteRowsAtOnce(h, "美食之旅：川菜的麻与辣", "纪录片：长江之歌 第二集");
        assertNotNull(h.find(" 航拍祖国大好河山"));
        assertNull(h.find(" 古镇的清晨"));
        assertNotNull(h.find("纪录片：长江之歌 第一集"));
        assertNull(h.find("美食之旅：川菜的麻与辣"));
        assertEquals(Set.of(1001, 2001), u.collects);
    }
}
