/*
 * Exercises the video screens against the stub server: the long-video list hosted in MainActivity,
 * its detail screen, and the short-video pages and TikTokActivity. Helpers find the shown
 * IjkVideoView by a depth-first walk of the windows, read its url by reflection, and host or
 * remove VideoFragment. Tests cover paging, refresh, recovery after a failed load, play state,
 * favourite, praise, comments, the 20-coin watch reward and that leaving early earns nothing. The
 * last test adds comments to the shared server and removes them in finally.
 */
package com.telrirex.xinghuo.main;

import static com.telrirex.xinghuo.main.ArticleTest.comments;
import static com.telrirex.xinghuo.main.ArticleTest.icon;
import static com.telrirex.xinghuo.main.ArticleTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.telrirex.xinghuo.AppHost;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.home.Gestures;
import com.telrirex.xinghuo.selected.fragment.VideoFragment;
import com.telrirex.xinghuo.tiktok.TikTokActivity;
import com.telrirex.xinghuo.util.RetrofitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /** The first player shown on the top screen. */
    private static IjkVideoView player(AppHost host) {
        // Windows are searched in the order the host returns them, and the first shown player
        // wins.
        for (View w : host.windows()) {
            IjkVideoView found = find(w);
            if (found != null) {
                return found;
            }
        }
        // Fails the test with a message when no window holds a shown player.
        throw new AssertionError("no player");
    }

    private static IjkVideoView find(View v) {
        // isShown skips players inside hidden views, such as those on pages that are not visible.
        if (v instanceof IjkVideoView && v.isShown()) {
            return (IjkVideoView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                IjkVideoView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The url the player stand-in was given. */
    private static String url(IjkVideoView player) throws ReflectiveOperationException {
        // getDeclaredField looks only at fields declared in IjkVideoView itself, so this lookup
        // needs the private mUrl field to stay in that class under that name.
        java.lang.reflect.Field f = IjkVideoView.class.getDeclaredField("mUrl");
        f.setAccessible(true);
        // Gives null when no url has been set.
        return (String) f.get(player);
    }

    /** Videos; the first commit gives VideoFragment no host, so it shows in MainActivity's tab container. */
    private static VideoFragment videos(AppHost host) {
        VideoFragment fragment = new VideoFragment();
        Gestures.hostInMain(host, fragment);
        return fragment;
    }

    /** Closes the hosted fragment and goes back to the tabs. */
    private static void leave(AppHost host, Fragment fragment) {
        ((AppCompatActivity) host.top()).getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        // Lets the removal complete before the home tab is tapped.
        host.settle();
        host.tap("首页");
    }

    @Test
    public void longVideosPageToTheEndRefreshAndOpenAVideo() {
        AppHost host = new AppHost();
        host.startApp();
        videos(host);
        RecyclerView list = Gestures.onScreen(host, "recycler_view");
        // The first page holds 10 videos; the next adds the last 2 of the 12.
        assertEquals(10, list.getAdapter().getItemCount());
        Gestures.scrollToEnd(host, list);
        assertEquals(12, list.getAdapter().getItemCount());
        Gestures.scrollToEnd(host, list);
        // A short second page ends the paging, so reaching the end again loads nothing.
        assertEquals("no page after the last", 12, list.getAdapter().getItemCount());
        Gestures.scrollToTop(host, list);
        Gestures.pullDown(host, Gestures.onScreen(host, "refresh_layout"));
        // A refresh replaces the list with page 1 instead of appending to it.
        assertEquals("page 1 again", 10, list.getAdapter().getItemCount());
        host.tap("纪录片：长江之歌 第二集");
        assertTrue(host.top() instanceof VideoDetailActivity);
        // The tapped episode's id travels to the detail screen in key_item_id.
        assertEquals(2002, host.top().getIntent().getIntExtra("key_item_id", 0));
    }

    @Test
    public void longVideosLoadAgainAfterAFailedFirstPage() {
        AppHost host = new AppHost();
        host.startApp();
        // The first page is requested while the server is down, so the list starts empty and the
        // failure toast appears.
        AppHost.whileDown(() -> videos(host));
        assertTrue(host.texts().contains("toast: 请求失败，请检查网络"));
        RecyclerView list = Gestures.onScreen(host, "recycler_view");
        // After a failed first page, pulling up loads page 1 rather than page 2.
        Gestures.pullUp(host, Gestures.onScreen(host, "refresh_layout"));
        assertEquals(10, list.getAdapter().getItemCount());
        Gestures.scrollToEnd(host, list);
        assertEquals("the next page", 12, list.getAdapter().getItemCount());
    }

    @Test
    public void watchVideoPlaysKeepsPlayingFavouritePraiseCommentRewardAndOpensFromMyComments() throws Exception {
        AppHost host = new AppHost();
        host.startApp();
        host.logIn("13910000811");
        StubServer.User me = user("13910000811");
        int signedIn = me.coin; // the day's sign-in on logging in
        VideoFragment videos = videos(host);
        Gestures.scrollAndTap(host, Gestures.onScreen(host, "recycler_view"), "美食之旅：川菜的麻与辣");
        IjkVideoView player = player(host);
        // The detail screen hands the player the video url for id 2003.
        assertEquals(RetrofitManager.HOST_ONLINE + "/video/2003.mp4", url(player));
        // Long videos do not start on their own.
        assertFalse(player.isPlaying());
        ((ViewGroup) player.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(player.isPlaying());
        host.tap("rl_comment");
        assertTrue(host.top() instanceof CommentDetailActivity);
        host.back();
        // Opening the comments and coming back must not pause the player.
        assertTrue("still playing after coming back", player.isPlaying());
        assertTrue("recommendations", host.texts().contains("纪录片：长江之歌 第一集"));

        host.tap("iv_like");
        assertTrue(me.collects.contains(2003));
        // Icons are compared by drawable resource id.
        assertEquals(R.drawable.activity_article_detail_like_selected_icon, icon(host, "iv_like"));
        host.tap("iv_praise");
        assertTrue(me.praises.contains(2003));
        host.tap("tv_content");
        host.type("edit_content", "好片");
        host.tap("tv_send");
        assertTrue(comments(2003).contains("好片"));
        assertNotNull(host.find("好片"));
        // Twenty seconds of watching earn the 20-coin reward.
        host.waitSeconds(20);
        assertTrue(host.texts().contains("toast: 恭喜您获得20金币奖励"));
        assertEquals(signedIn + 20, me.coin);
        ((VideoDetailActivity) host.top()).onADLoaded(new ArrayList<>());

        host.back();
        // The videos fragment is removed so the Mine tab can be reached.
        leave(host, videos);
        host.tap("我的");
        host.tap("我的评论");
        host.tap("好片");
        assertTrue(host.top() instanceof VideoDetailActivity);
        // Opened from My comments, the player gets its url from the detail response.
        assertEquals("the url comes with the detail", RetrofitManager.HOST_ONLINE + "/video/2003.mp4", url(player(host)));
    }

    @Test
    public void aCommentAfterAReplyIsNewAndLeavingBeforeTheCountdownEndsEarnsNoReward() {
        AppHost host = new AppHost();
        host.startApp();
        host.logIn("13910000813");
        StubServer.User me = user("13910000813");
        int signedIn = me.coin; // the day's sign-in on logging in
        videos(host);
        Gestures.scrollAndTap(host, Gestures.onScreen(host, "recycler_view"), "美食之旅：川菜的麻与辣");
        ArticleTest.commentReplyAndCommentAgain(host, "视频");
        // Back leaves the detail screen before its countdown ends, so waiting afterwards earns
        // nothing.
        host.back();
        host.waitSeconds(20);
        assertEquals("left before the countdown ended", signedIn, me.coin);
    }

    @Test
    public void aShortVideoWhoseDetailFailsSaysSo() {
        AppHost host = new AppHost();
        host.startApp();
        // The short-video screen is opened for id 3001 while the server is down, so its detail
        // request fails.
        AppHost.whileDown(() -> host.launch(new Intent(RuntimeEnvironment.getApplication(), TikTokActivity.class).putExtra("key_item_id", 3001)));
        assertTrue(host.texts().contains("toast: 请求失败，请检查网络"));
    }

    @Test
    public void shortVideosRefreshToPageOneAndLeavingBeforeTheRewardEndsIt() {
        AppHost host = new AppHost();
        host.startApp();
        host.logIn("13910000814");
        StubServer.User me = user("13910000814");
        int signedIn = me.coin; // the day's sign-in on logging in
        VideoFragment videos = videos(host);
        host.tap("tv_short");
        // Runs frames so the short-video page lays out and starts its first player.
        Gestures.frames(host);
        RecyclerView list = Gestures.onScreen(host, "recycler_view");
        // The count before the pull; a refresh must give the same count, not the old items plus
        // page 1.
        int shown = list.getAdapter().getItemCount();
        Gestures.pullDown(host, Gestures.onScreen(host, "refresh_layout"));
        assertEquals("page 1 again, not after the old items", shown, list.getAdapter().getItemCount());
        leave(host, videos);
        host.waitSeconds(20);
        assertEquals("no reward for a video left before its time", signedIn, me.coin);
    }

    @Test
    public void shortVideosPlayRewardFavouriteCommentShareAndOneOpensFullScreen() throws Exception {
        AppHost host = new AppHost();
        host.startApp();
        host.logIn("13910000812");
        StubServer.User me = user("13910000812");
        int signedIn = me.coin; // the day's sign-in on logging in
        VideoFragment videos = videos(host);
        host.tap("tv_short");
        Gestures.frames(host);
        IjkVideoView player = player(host);
        assertEquals(RetrofitManager.HOST_ONLINE + "/video/3001.mp4", url(player));
        // Unlike long videos, short videos start playing on their own.
        assertTrue(player.isPlaying());
        assertTrue(host.texts().containsAll(java.util.List.of("萌宠日记", "小猫对雪充满好奇。")));
        host.waitSeconds(20);
        assertTrue(host.texts().contains("toast: 恭喜您获得20金币奖励"));
        assertEquals(signedIn + 20, me.coin);

        // Parses the count shown next to ll_praise; this throws if the text is not a number.
        int collected = Integer.parseInt(((TextView) host.find("tv_praise")).getText().toString());
        // This control adds the video to the user's collects, and its count goes up by one.
        host.tap("ll_praise");
        assertTrue(me.collects.contains(3001));
        assertEquals(String.valueOf(collected + 1), ((TextView) host.find("tv_praise")).getText().toString());
        host.tap("ll_comment");
        host.type("edit_content", "可爱");
        host.tap("tv_send");
        assertTrue(comments(3001).contains("可爱"));
        assertNotNull(host.find("可爱"));
        // The comment panel is closed before the share control is tapped.
        host.tap("close");
        host.tap("ll_share");
        assertNotNull("share dialog", host.find("tv_we_chat"));
        // Back closes the share dialog.
        host.back();

        leave(host, videos);
        host.tap("我的");
        host.tap("我的评论");
        host.tap("可爱");
        assertTrue(host.top() instanceof TikTokActivity);
        Gestures.frames(host);
        assertEquals(RetrofitManager.HOST_ONLINE + "/video/3001.mp4", url(player(host)));
        assertTrue(host.texts().contains("小猫对雪充满好奇。"));
        // Reopened from My comments, the screen shows the selected icon; tapping again removes the
        // video from collects.
        assertEquals(R.drawable.activity_article_detail_praise_selected_icon, icon(host, "iv_praise"));
        host.tap("ll_praise");
        assertFalse(me.collects.contains(3001));
        assertEquals(R.drawable.activity_article_detail_praise_icon, icon(host, "iv_praise"));
    }

    /**
     * Adds a comment straight to the shared server under user 13800000001; the caller must remove
     * it. The id is 91000000 plus the current list size, so with 40 comments it is 91000040.
     */
    private static StubServer.Comment comment(int articleId, int top, String text) {
        StubServer.Comment c = new StubServer.Comment();
        c.id = 91000000 + AppHost.server().comments.size();
        c.articleId = articleId;
        c.uid = user("13800000001").id;
        c.top = top;
        c.content = text;
        c.time = System.currentTimeMillis();
        AppHost.server().comments.add(c);
        return c;
    }

    @Test
    public void recommendedVideosShowTheirCommentCountsAndARecycledCommentRowNoOtherReplyCount() {
        AppHost host = new AppHost();
        host.startApp();
        StubServer.Comment answered = comment(3001, 0, "有回复的评论");
        // The three new comments are kept so finally can remove them; the reply's top is the
        // answered comment's id, which gives that comment one reply.
        List<StubServer.Comment> added = List.of(answered, comment(3001, answered.id, "一条回复"), comment(3001, 0, "没有回复的评论"));
        try {
            videos(host);
            Gestures.scrollAndTap(host, Gestures.onScreen(host, "recycler_view"), "美食之旅：川菜的麻与辣");
            // The recommendation row for the first episode must show article 2001's total comment
            // count.
            String count = String.valueOf(AppHost.server().comments.stream().filter(c -> c.articleId == 2001).count());
            assertTrue(Gestures.texts(Gestures.rowOf(host.find("纪录片：长江之歌 第一集"))).contains(count));
            host.back();
            host.tap("tv_short");
            Gestures.frames(host);
            host.tap("ll_comment");
            // The row's parent is the comment list itself.
            RecyclerView list = (RecyclerView) Gestures.rowOf(host.find("有回复的评论")).getParent();
            RecyclerView.ViewHolder holder = list.findContainingViewHolder(host.find("有回复的评论"));
            assertEquals("1", ((TextView) holder.itemView.findViewById(R.id.tv_comment_numb)).getText().toString());
            // Rebinds the answered comment's holder with the unanswered comment's position, as a
            // recycled row would be; the count must then be empty, not "1".
            list.getAdapter().onBindViewHolder(holder, list.findContainingViewHolder(host.find("没有回复的评论")).getAdapterPosition());
            assertEquals("", ((TextView) holder.itemView.findViewById(R.id.tv_comment_numb)).getText().toString());
        } finally {
            AppHost.server().comments.removeAll(added);
        }
    }
}
