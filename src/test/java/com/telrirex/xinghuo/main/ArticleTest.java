/*
 * Covers the image channel's article list, the article detail screen, comments and replies, and
 * reading rewards, against the shared stub server. Helpers find a server user by phone and read
 * the resource id an ImageView was drawn from. They also show a BeautifulSceneryFragment for
 * channel 13 inside MainActivity and list an article's stored comments URL-decoded. Tests that
 * edit the server's seed or comment list restore it in finally blocks, because every AppHost
 * shares the same static server. Several tests log in with their own phone number, so each gets
 * its own user, coins and favourites.
 */
package com.telrirex.xinghuo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telrirex.xinghuo.AppHost;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.home.Gestures;
import com.telrirex.xinghuo.login.LoginActivity;
import com.telrirex.xinghuo.model.ContentBean;
import com.telrirex.xinghuo.selected.adapter.BeautifulSceneryAdapter;
import com.telrirex.xinghuo.selected.fragment.BeautifulSceneryFragment;
import com.telrirex.xinghuo.util.JumpUtils;
import com.telrirex.xinghuo.util.RetrofitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    /**
     * get() throws NoSuchElementException when no user has the phone, so a missing user fails the
     * test at once.
     */
    static StubServer.User user(String phone) {
        return AppHost.server().users.values().stream().filter(u -> phone.equals(u.phone)).findFirst().get();
    }

    /**
     * Uses the Robolectric shadow to find the drawable resource id, so an icon's selected state
     * can be compared with an R.drawable id.
     */
    static int icon(AppHost host, String id) {
        return shadowOf(((ImageView) host.find(id)).getDrawable()).getCreatedFromResId();
    }

    /** The image channel; the first commit gives it no host, so it shows in MainActivity's tab container. */
    static void imageChannel(AppHost host) {
        BeautifulSceneryFragment fragment = new BeautifulSceneryFragment();
        fragment.setChannelId(13);
        Gestures.hostInMain(host, fragment);
    }

    /**
     * Returns the article's comments in server order. Each is decoded as UTF-8 URL encoding,
     * because the app sends comments encoded and the server stores them as sent.
     */
    static List<String> comments(int articleId) {
        return AppHost.server().comments.stream().filter(c -> c.articleId == articleId)
                .map(c -> URLDecoder.decode(c.content, StandardCharsets.UTF_8)).collect(Collectors.toList());
    }

    @Test
    public void imageChannelListsRefreshesEndsAndOpensArticle() {
        AppHost host = new AppHost();
        host.startApp();
        imageChannel(host);
        RecyclerView list = Gestures.onScreen(host, "recycler_view");
        // Page 1 holds six items. Scrolling to the end adds none, since there is no next page.
        assertEquals(6, list.getAdapter().getItemCount());
        Gestures.scrollToEnd(host, list);
        assertEquals("no page after the last", 6, list.getAdapter().getItemCount());
        Gestures.scrollToTop(host, list);
        Gestures.pullDown(host, Gestures.onScreen(host, "refresh_layout"));
        // A pull-down reloads page 1 in place of the old items instead of appending it, so the
        // count stays at 6.
        assertEquals("page 1 again", 6, list.getAdapter().getItemCount());
        host.tap("秋日银杏大道");
        assertTrue(host.top() instanceof ArticleDetailActivity);
        // The tapped title's article id reaches the detail screen under "key_item_id".
        assertEquals(1002, host.top().getIntent().getIntExtra("key_item_id", 0));
    }

    @Test
    public void imageChannelLoadsAgainAfterFailedRequests() {
        AppHost host = new AppHost();
        host.startApp();
        // The channel is first shown while the server is down, so its first load fails. A pull-up
        // afterwards loads the page.
        AppHost.whileDown(() -> imageChannel(host));
        RecyclerView list = Gestures.onScreen(host, "recycler_view");
        // Clearing the recorded toasts first means the null below proves that no failure toast
        // followed the successful page.
        ShadowToast.reset();
        Gestures.pullUp(host, Gestures.onScreen(host, "refresh_layout"));
        assertEquals(6, list.getAdapter().getItemCount());
        assertNull("no failure shown for a page that came", ShadowToast.getTextOfLatestToast());
        // A refresh that fails shows the network toast. The next pull-down must still load, so the
        // failed one must have ended the refreshing state.
        AppHost.whileDown(() -> Gestures.pullDown(host, Gestures.onScreen(host, "refresh_layout")));
        assertEquals("请求失败，请检查网络", ShadowToast.getTextOfLatestToast());
        Gestures.pullDown(host, Gestures.onScreen(host, "refresh_layout"));
        assertEquals("a failed refresh ends", 6, list.getAdapter().getItemCount());
    }

    @Test
    public void articleShowsPageRecommendationsCommentsAndRewardsReadingOncePerUser() {
        AppHost host = new AppHost();
        host.startApp();
        imageChannel(host);
        host.tap("航拍祖国大好河山");
        // The detail WebView loads HOST_ONLINE plus "/v1/page/article/" plus the article id.
        assertEquals(RetrofitManager.HOST_ONLINE + "/v1/page/article/1001",
                shadowOf((WebView) host.top().findViewById(R.id.webView)).getLastLoadedUrl());
        // Favourite and praise both open login when nobody is logged in. Each back returns to the
        // detail screen, and the last back leaves it.
        host.tap("iv_like");
        assertTrue("favourite asks to log in", host.top() instanceof LoginActivity);
        host.back();
        host.tap("iv_praise");
        assertTrue("praise asks to log in", host.top() instanceof LoginActivity);
        host.back();
        host.back();

        host.logIn("13910000801");
        StubServer.User me = user("13910000801");
        // Coins are read after logging in, so the baseline already holds the day's sign-in reward.
        int signedIn = me.coin; // the day's sign-in on logging in
        imageChannel(host);
        host.tap("航拍祖国大好河山");
        List<String> texts = host.texts();
        assertTrue("recommendations", texts.contains("秋日银杏大道"));
        assertTrue("comments, decoded", texts.contains("太美了"));
        // The praise count comes from the seeded article.
        assertEquals("120", ((TextView) host.find("tv_praise_num")).getText().toString());
        host.tap("iv_like");
        assertTrue(me.collects.contains(1001));
        assertEquals(R.drawable.activity_article_detail_like_selected_icon, icon(host, "iv_like"));
        // A second tap removes the favourite again.
        host.tap("iv_like");
        assertTrue(me.collects.isEmpty());
        host.tap("iv_praise");
        assertTrue(me.praises.contains(1001));
        assertEquals(R.drawable.activity_article_detail_praise_selected_icon, icon(host, "iv_praise"));

        // Twenty seconds of reading earn 10 coins once, with the ledger's first entry naming the
        // reward. Reopening the same article earns nothing more. A different article pays a red
        // packet: 88 in money, shown as 0.88.
        host.waitSeconds(20);
        assertTrue(host.texts().contains("toast: 恭喜您获得10金币奖励"));
        assertEquals(signedIn + 10, me.coin);
        assertEquals("文章阅读奖励", me.ledger.get(0).get("title"));
        host.back();
        host.tap("航拍祖国大好河山");
        host.waitSeconds(20);
        assertEquals("once per user and article", signedIn + 10, me.coin);
        host.back();
        host.tap("秋日银杏大道");
        host.waitSeconds(20);
        assertEquals("a red packet", "0.88零钱", ((TextView) host.find("tv_reward")).getText().toString());
        assertEquals(88, me.money);
    }

    @Test
    public void commentAndReplyArePostedAndShownDecodedOnceAndAnEmptyOneIsRefused() {
        AppHost host = new AppHost();
        host.startApp();
        host.logIn("13910000802");
        imageChannel(host);
        Gestures.scrollAndTap(host, Gestures.onScreen(host, "recycler_view"), "古镇的清晨");
        host.tap("tv_content");
        // Sending with the field empty is refused with a toast and posts nothing.
        host.tap("tv_send");
        assertTrue(host.texts().contains("toast: 还没有输入任何评论"));
        // A space, '%' and '+' test the encoding both ways: the server decodes back to the exact
        // text, and the list shows it as typed.
        host.type("edit_content", "清晨 100%+ 美");
        host.tap("tv_send");
        assertTrue(comments(1003).contains("清晨 100%+ 美"));
        assertNotNull("shown as typed", host.find("清晨 100%+ 美"));
        // Tapping one's own comment turns the next send into a reply, with a hint naming the
        // comment's author.
        host.tap("清晨 100%+ 美");
        assertEquals("你对星火用户0802说", ((TextView) host.find("edit_content")).getHint().toString());
        host.type("edit_content", "回复自己");
        host.tap("tv_send");
        int me = user("13910000802").id;
        StubServer.Comment reply = host.server().comments.stream().filter(c -> c.articleId == 1003 && c.uid == me && c.top != 0).findFirst().get();
        assertEquals("回复自己", URLDecoder.decode(reply.content, StandardCharsets.UTF_8));
        // The reply's top holds the id of the user's top-level comment (top == 0) on article 1003,
        // which links the two. The reply shows under its comment after a ": " prefix.
        assertEquals(host.server().comments.stream().filter(c -> c.articleId == 1003 && c.uid == me && c.top == 0).findFirst().get().id, reply.top);
        assertNotNull("the reply under its comment", host.find(": 回复自己"));
    }

    /** Comments, replies to that comment, then writes a new comment from the bar, on the screen shown. */
    static void commentReplyAndCommentAgain(AppHost host, String tag) {
        host.tap("tv_content");
        host.type("edit_content", "先评" + tag);
        host.tap("tv_send");
        host.tap("先评" + tag);
        host.type("edit_content", "再回" + tag);
        host.tap("tv_send");
        // After a reply, the bar must start a fresh comment: the field is empty and the stored
        // comment has top 0, not the replied comment's id.
        host.tap("tv_content");
        assertEquals("the field is empty after a send", "", ((TextView) host.find("edit_content")).getText().toString());
        host.type("edit_content", "新评" + tag);
        host.tap("tv_send");
        StubServer.Comment c = AppHost.server().comments.stream()
                .filter(x -> URLDecoder.decode(x.content, StandardCharsets.UTF_8).equals("新评" + tag)).findFirst().get();
        assertEquals("a new comment, not a reply", 0, c.top);
    }

    @Test
    public void aCommentAfterAReplyIsANewCommentOnTheArticleAndTheCommentScreen() {
        AppHost host = new AppHost();
        host.startApp();
        host.logIn("13910000804");
        imageChannel(host);
        Gestures.scrollAndTap(host, Gestures.onScreen(host, "recycler_view"), "古镇的清晨");
        commentReplyAndCommentAgain(host, "文章");
        // The same sequence runs again on the all-comments screen, which rl_comment opens.
        host.tap("rl_comment");
        assertTrue(host.top() instanceof CommentDetailActivity);
        commentReplyAndCommentAgain(host, "全部评论");
    }

    @Test
    public void allCommentsPageAndFavouriteFromTheCommentScreen() {
        AppHost host = new AppHost();
        host.startApp();
        host.logIn("13910000803");
        imageChannel(host);
        Gestures.scrollAndTap(host, Gestures.onScreen(host, "recycler_view"), "星空下的沙漠");
        host.tap("rl_comment");
        assertTrue(host.top() instanceof CommentDetailActivity);
        // Sixteen comments posted from the comment screen fill one page of 15 plus one.
        for (int i = 1; i <= 16; i++) {
            host.tap("tv_content");
            host.type("edit_content", "第" + i + "条");
            host.tap("tv_send");
        }
        assertEquals(16, comments(1004).size());
        RecyclerView list = (RecyclerView) host.find("commentRecyclerView");
        assertEquals("page 1", 15, list.getAdapter().getItemCount());
        // Loading page 2 fails while the server is down. Scrolling back up and down again retries
        // it and reaches 16; a further scroll adds nothing.
        AppHost.whileDown(() -> Gestures.scrollToEnd(host, list));
        Gestures.scrollToTop(host, list);
        Gestures.scrollToEnd(host, list);
        assertEquals("page 2 on the try after a failed one", 16, list.getAdapter().getItemCount());
        Gestures.scrollToEnd(host, list);
        assertEquals("no page after the last", 16, list.getAdapter().getItemCount());
        host.tap("iv_like");
        assertTrue(user("13910000803").collects.contains(1004));
    }

    @Test
    public void aCommentAndReplyWithABarePercentSignShowAsWrittenInMyCommentsAndTheArticle() {
        AppHost host = new AppHost();
        host.startApp();
        host.logIn("13910000805");
        // These comments go straight into the server with a bare '%' that is not URL-encoded. Both
        // My Comments and the article must show them as written, and the finally block removes
        // them from the shared list.
        StubServer.Comment c = new StubServer.Comment();
        c.id = 91000804;
        c.articleId = 1005;
        c.uid = user("13910000805").id;
        c.content = "涨了50%"; // sent by a client that does not encode
        c.time = System.currentTimeMillis();
        StubServer.Comment reply = new StubServer.Comment();
        reply.id = 91000805;
        reply.articleId = 1005;
        reply.uid = c.uid;
        // top set to c's id makes this a reply to c, addressed to the same user.
        reply.top = c.id;
        reply.toUid = c.uid;
        reply.content = "又跌了3%";
        reply.time = c.time;
        AppHost.server().comments.add(c);
        AppHost.server().comments.add(reply);
        try {
            host.tap("tv_my_comment");
            assertNotNull(host.find("涨了50%"));
            host.back();
            JumpUtils.jumpToArticleDetailActivity(host.top(), 1005, "");
            host.settle();
            assertNotNull(host.find("涨了50%"));
            assertNotNull("the reply under it", host.find(": 又跌了3%"));
        } finally {
            AppHost.server().comments.remove(c);
            AppHost.server().comments.remove(reply);
        }
    }

    @Test
    public void anArticleWithoutPicturesOrPraiseIsListedAndRecommendedAsSuch() {
        // Edits the shared seed in place: the second content entry, checked to be the ginkgo
        // article, loses its pictures and praise. The finally block puts the saved values back.
        JsonObject article = AppHost.server().seed.getAsJsonArray("contents").get(1).getAsJsonObject();
        assertEquals("秋日银杏大道", article.get("title").getAsString());
        JsonElement pics = article.get("pics");
        JsonElement praise = article.get("praiseNum");
        article.add("pics", new JsonArray());
        article.addProperty("praiseNum", 0);
        try {
            AppHost host = new AppHost();
            host.startApp();
            imageChannel(host);
            RecyclerView list = Gestures.onScreen(host, "recycler_view");
            List<Object> data = ((BeautifulSceneryAdapter) list.getAdapter()).getData();
            int position = 0;
            // Finds the adapter position of the edited article; the loop throws if it is not
            // listed.
            while (!"秋日银杏大道".equals(((ContentBean) data.get(position)).getTitle())) {
                position++;
            }
            // the first row bound again to that article, as the list does with a recycled row
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position == 0 ? 1 : 0);
            list.getAdapter().onBindViewHolder(holder, position);
            assertEquals("", ((TextView) holder.itemView.findViewById(R.id.tv_praise)).getText().toString());
            // Opening article 1001 checks that the edited article is still recommended.
            JumpUtils.jumpToArticleDetailActivity(host.top(), 1001, "");
            host.settle();
            assertTrue("recommended", host.texts().contains("秋日银杏大道"));
        } finally {
            article.add("pics", pics);
            article.add("praiseNum", praise);
        }
    }
}
