/*
 * Checks the news feeds, flash news, the spark channel, news detail pages and search against the
 * stub server's seeded news. Helpers find seed entries by id and edit them in place, append paged
 * copies of entry 103, and run one shared load-more and refresh sequence with failed tries. Every
 * test that changes the seed restores it in a finally block. Lists are reached with Gestures,
 * which picks the view on screen among pager pages, and are checked by adapter counts and shown
 * texts.
 */
package com.telrirex.xinghuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telrirex.xinghuo.AppHost;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.login.LoginActivity;
import com.telrirex.xinghuo.main.ArticleDetailActivity;
import com.telrirex.xinghuo.mine.SearchActivity;
import com.telrirex.xinghuo.mine.SearchResultListActivity;
import com.telrirex.xinghuo.model.NewsBean;
import com.telrirex.xinghuo.selected.adapter.NewsAdapter;
import com.telrirex.xinghuo.selected.adapter.SparkNewsAdapter;
import com.telrirex.xinghuo.util.JumpUtils;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.webview.NewsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private static JsonObject news(String id) {
        // Returns the seed's own JSON for the id, not a copy, so edits change the seed itself; an
        // unknown id fails with an AssertionError naming it.
        for (JsonElement e : AppHost.server().seed.getAsJsonArray("news")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private static int icon(AppHost host, String id) {
        // Gives the drawable resource the on-screen ImageView's picture was made from, through
        // Robolectric's shadow, so it can be compared with R.drawable ids.
        return shadowOf(((ImageView) Gestures.onScreen(host, id)).getDrawable()).getCreatedFromResId();
    }

    /** Adds n news of a kind in a channel to the server, titled 加页 1..n, after the seed's own. */
    private static List<JsonObject> addNews(List<JsonObject> added, String kind, int cat, int firstId, int n) {
        JsonArray all = AppHost.server().seed.getAsJsonArray("news");
        for (int i = 0; i < n; i++) {
            // A deep copy of seed news 103 keeps its other fields but stays apart from it; ids run
            // firstId to firstId + n - 1 (901 to 925 for n = 25), and ago counts up from 1.
            JsonObject copy = news("103").deepCopy();
            copy.addProperty("id", String.valueOf(firstId + i));
            copy.addProperty("kind", kind);
            copy.addProperty("cat", cat);
            copy.addProperty("ago", 1 + i);
            copy.addProperty("title", "加页 " + (i + 1));
            // Appended both to the seed and to the caller's list, which the caller uses to remove
            // them again.
            all.add(copy);
            added.add(copy);
        }
        return added;
    }

    private static void failing(AppHost host, Runnable gesture) {
        // Clearing toasts first means the latest toast comes from this gesture, and it must be the
        // network failure message.
        ShadowToast.reset();
        AppHost.whileDown(gesture);
        assertEquals("请求失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    /**
     * On the list on screen (page 1 shows first rows, pages 1 and 2 more): load-more and refresh each
     * work again after a failed try, and a refresh from the last page gives page 1 and load-more again.
     */
    private static void pagesAfterFailures(AppHost host, String listId, int first, int more) {
        RecyclerView list = Gestures.onScreen(host, listId);
        View refresh = Gestures.onScreen(host, "refresh_layout");
        assertEquals("page 1", first, count(list));
        // A failed load-more; scrolling to the top and back to the end then retries it and must
        // reach the two-page count.
        failing(host, () -> Gestures.scrollToEnd(host, list));
        Gestures.scrollToTop(host, list);
        Gestures.scrollToEnd(host, list);
        assertEquals("load-more after a failed one", more, count(list));
        Gestures.scrollToTop(host, list);
        // A refresh from the last page goes back to page 1, and load-more must still work after
        // it.
        Gestures.pullDown(host, refresh);
        assertEquals("a refresh gives page 1", first, count(list));
        Gestures.scrollToEnd(host, list);
        assertEquals("and load-more page 2 again", more, count(list));
        Gestures.scrollToTop(host, list);
        // A failed refresh, then a working one, must again give page 1.
        failing(host, () -> Gestures.pullDown(host, refresh));
        Gestures.pullDown(host, refresh);
        assertEquals("refresh after a failed one", first, count(list));
    }

    /** A shown row of the same kind (scrolling down to one) bound again to the news titled so, as the list does with a recycled row. */
    private static RecyclerView.ViewHolder recycledInto(RecyclerView list, String title) {
        // Reads the data from whichever adapter the list has; an adapter of neither kind ends in a
        // ClassCastException.
        List<Object> data = list.getAdapter() instanceof NewsAdapter
                ? ((NewsAdapter) list.getAdapter()).getData() : ((SparkNewsAdapter) list.getAdapter()).getData();
        int position = 0;
        // Finds the first NewsBean with this title; if there is none, the index runs past the end
        // and the call throws.
        while (!(data.get(position) instanceof NewsBean && title.equals(((NewsBean) data.get(position)).title))) {
            position++;
        }
        // Checks the shown rows before each 100-pixel scroll, for up to 50 steps, for a holder of
        // the target's view type bound to another position, and binds it to the target as
        // recycling would; callers then check what the old binding left behind.
        for (int scrolled = 0; scrolled < 50; scrolled++, list.scrollBy(0, 100)) {
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                if (holder.getItemViewType() == list.getAdapter().getItemViewType(position) && holder.getAdapterPosition() != position) {
                    list.getAdapter().onBindViewHolder(holder, position);
                    assertTrue(Gestures.texts(holder.itemView).contains(title));
                    return holder;
                }
            }
        }
        throw new AssertionError("no row shown like " + title);
    }

    private static int tags(RecyclerView.ViewHolder holder) {
        // Counts the keyword tag views in the row's tag container.
        return ((ViewGroup) holder.itemView.findViewById(R.id.ll_tag_container)).getChildCount();
    }

    private static boolean pictured(RecyclerView.ViewHolder holder, int id) {
        // A picture counts as shown when the ImageView has any drawable.
        return ((ImageView) holder.itemView.findViewById(id)).getDrawable() != null;
    }

    @Test
    public void aRecycledRowShowsNoKeywordsOrPicturesOfTheNewsItShowedBefore() {
        // These four seed news lose their keywords for the test; their old keys are kept in the
        // same order and put back in finally.
        List<JsonObject> bare = List.of(news("113"), news("106"), news("307"), news("305"));
        List<JsonElement> keys = new ArrayList<>();
        for (JsonObject n : bare) {
            keys.add(n.get("keys"));
            n.add("keys", new JsonArray());
        }
        // One spark news, id 961, with an empty pics array, appended to the seed and removed in
        // finally.
        List<JsonObject> noPictures = addNews(new ArrayList<>(), "spark", 31, 961, 1);
        noPictures.get(0).add("pics", new JsonArray());
        try {
            AppHost host = new AppHost();
            host.startApp();
            Gestures.tab(host, "热点");
            // Whatever the row showed before, once it is rebound to news without keys it must show
            // zero tags.
            assertEquals("text row", 0, tags(recycledInto(Gestures.onScreen(host, "recycler_view"), "博物馆推出夜场开放 市民可预约参观")));
            Gestures.tab(host, "科技");
            assertEquals("one-picture row", 0, tags(recycledInto(Gestures.onScreen(host, "recycler_view"), "人工智能助力医疗影像诊断 准确率显著提高")));
            host.tap("星火号");
            RecyclerView list = Gestures.onScreen(host, "recycler_view");
            assertEquals("text row", 0, tags(recycledInto(list, "星火号 | 读书打卡一百天之后")));
            assertEquals("one-picture row", 0, tags(recycledInto(list, "星火号 | 老手艺人的新生意")));
            Gestures.scrollToTop(host, list);
            Gestures.scrollTo(host, list, "星火号 | 家常菜里的节气智慧");
            // Waits so the three-picture row's images can load before its third picture is
            // checked.
            host.waitSeconds(3);
            assertTrue("a three-picture row shows its pictures", pictured(list.getChildViewHolder(Gestures.rowOf(host.find("星火号 | 家常菜里的节气智慧"))), R.id.iv_img3));
            // Rebinding a picture row to news with empty pics must leave all three image views
            // empty.
            RecyclerView.ViewHolder row = recycledInto(list, "加页 1");
            assertFalse(pictured(row, R.id.iv_img1) || pictured(row, R.id.iv_img2) || pictured(row, R.id.iv_img3));
        } finally {
            for (int i = 0; i < bare.size(); i++) {
                bare.get(i).add("keys", keys.get(i));
            }
            noPictures.forEach(n -> AppHost.server().seed.getAsJsonArray("news").remove(n));
        }
    }

    @Test
    public void homeChannelsRecommendFeedPagesToTheEndAndPullOrHomeAgainGivesPageOneAgain() {
        AppHost host = new AppHost();
        host.startApp();
        assertTrue(host.texts().containsAll(List.of("推荐", "热点", "科技", "财经", "体育")));
        RecyclerView list = Gestures.onScreen(host, "recycler_view");
        assertTrue(Gestures.texts(list).contains("新一代国产芯片发布 性能提升四成"));
        // 21 rows are the banner plus page 1; page 2 brings 27, and a further scroll to the end
        // adds none.
        assertEquals("banner + page 1", 21, count(list));
        Gestures.scrollToEnd(host, list);
        assertEquals("banner + pages 1 and 2", 27, count(list));
        Gestures.scrollToEnd(host, list);
        assertEquals("no page after the last", 27, count(list));
        // Tapping Home again while on it reloads page 1.
        host.tap("首页");
        assertEquals("tapping Home again gives page 1 again", 21, count(list));
        Gestures.scrollToEnd(host, list);
        Gestures.scrollToTop(host, list);
        Gestures.pullDown(host, Gestures.onScreen(host, "refresh_layout"));
        assertEquals("banner + page 1 again", 21, count(list));
    }

    @Test
    public void channelPageAndTappingHomeAgainReloadsIt() {
        AppHost host = new AppHost();
        host.startApp();
        Gestures.tab(host, "热点");
        RecyclerView list = Gestures.onScreen(host, "recycler_view");
        // The 热点 channel uses NewsAdapter and shows 7 rows.
        assertTrue(list.getAdapter() instanceof NewsAdapter);
        assertEquals(7, count(list));
        JsonObject n = news("109");
        String title = n.get("title").getAsString();
        // Renaming seed news 109 does not change the shown list by itself; only tapping Home again
        // reloads the channel and shows the new title.
        n.addProperty("title", "秋收基本完成 粮食产量再创历史新高");
        try {
            assertFalse(Gestures.texts(list).contains("秋收基本完成 粮食产量再创历史新高"));
            host.tap("首页");
            assertTrue(Gestures.texts(list).contains("秋收基本完成 粮食产量再创历史新高"));
        } finally {
            n.addProperty("title", title);
        }
    }

    @Test
    public void newsDetailShowsServerPageLikesAndFavouritesBehindLoginAndShares() throws Exception {
        AppHost host = new AppHost();
        StubServer server = host.server();
        host.startApp();
        host.tap("秋收进入尾声 粮食产量再创新高");
        assertTrue(host.top() instanceof NewsDetailActivity);
        // The WebView loads the server's detail URL for id 109, and fetching that URL returns a
        // page holding the news title.
        String url = shadowOf((WebView) host.top().findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(RetrofitManager.HOST_ONLINE + "/api/news/getNewsDetailById?id=109", url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("秋收进入尾声"));
        }
        // Likes for 109 may not exist yet, so getOrDefault counts 0 then; one tap adds a like and
        // switches the icon, and a second tap takes it away.
        int likes = server.newsLikes.getOrDefault("109", Set.of()).size();
        host.tap("ll_like");
        assertEquals(likes + 1, server.newsLikes.get("109").size());
        assertEquals(R.drawable.icon_news_detail_like, icon(host, "iv_like"));
        host.tap("ll_like");
        assertEquals(likes, server.newsLikes.get("109").size());
        assertEquals(R.drawable.icon_news_detail_unlike, icon(host, "iv_like"));
        host.tap("ll_favorite");
        // Favouriting while logged out opens LoginActivity; the two backs leave it and then the
        // detail.
        assertTrue("favourite asks to log in", host.top() instanceof LoginActivity);
        host.back();
        host.back();

        host.logIn("13910000701");
        host.tap("首页");
        StubServer.User me = server.users.values().stream().filter(u -> "13910000701".equals(u.phone)).findFirst().get();
        host.tap("城市地铁新线今日开通 沿线居民出行更便利");
        assertEquals("its own page when urlFlag is 0", RetrofitManager.HOST_ONLINE + "/page/source/105",
                shadowOf((WebView) host.top().findViewById(R.id.webView)).getLastLoadedUrl());
        host.tap("ll_favorite");
        // The favourite is stored in the user's newsFav, and reopening the news shows the
        // favourite icon.
        assertTrue(me.newsFav.contains("105"));
        host.back();
        host.tap("城市地铁新线今日开通 沿线居民出行更便利");
        assertEquals(R.drawable.icon_news_detail_favorite, icon(host, "iv_favorite"));
        host.tap("iv_right");
        // The right nav button opens the share dialog, found by its tv_we_chat view.
        assertNotNull("share dialog", host.find("tv_we_chat"));
    }

    @Test
    public void flashRowExpandsCollapsesAndLikesFavouritesBehindLoginAndShares() {
        AppHost host = new AppHost();
        host.startApp();
        host.tap("快讯");
        assertTrue(host.texts().containsAll(List.of("全部", "财经快讯", "科技快讯")));
        RecyclerView list = Gestures.onScreen(host, "recycler_view");
        // The flash list's first page has 10 rows; row 0 is checked through its own views.
        assertEquals("first page", 10, count(list));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        TextView expand = row.findViewById(R.id.tv_expand_textview);
        TextView source = row.findViewById(R.id.tv_source_textview);
        assertEquals("A股三大指数集体高开", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("展开", expand.getText().toString());
        assertFalse(source.isShown());
        // 展开 shows the hidden source text and turns into 收起; a second click hides it again.
        expand.performClick();
        assertEquals("收起", expand.getText().toString());
        assertTrue(source.isShown());
        expand.performClick();
        assertFalse(source.isShown());
        Gestures.scrollToEnd(host, list);
        Gestures.scrollToTop(host, list);
        // After paging and scrolling back, row 0 may have a different holder, so it is looked up
        // again; its source text ends with 原文链接 after the content.
        row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("沪指高开0.3%，深成指高开0.5%，创业板指高开0.6%，半导体板块领涨。 原文链接",
                ((TextView) row.findViewById(R.id.tv_source_textview)).getText().toString());

        // A like on row 0 reaches the server for news 201; favourite asks to log in, and share
        // opens the dialog.
        int likes = host.server().newsLikes.getOrDefault("201", Set.of()).size();
        row.findViewById(R.id.iv_praise).performClick();
        host.settle();
        assertEquals(likes + 1, host.server().newsLikes.get("201").size());
        row.findViewById(R.id.iv_favorite).performClick();
        host.settle();
        assertTrue(host.top() instanceof LoginActivity);
        host.back();
        row.findViewById(R.id.iv_share).performClick();
        host.settle();
        assertNotNull("share dialog", host.find("tv_we_chat"));
    }

    @Test
    public void sparkChannelsBannerAndFeedAndTheFeedWithoutBanner() {
        AppHost host = new AppHost();
        host.startApp();
        host.tap("星火号");
        assertTrue(host.texts().contains("深度"));
        RecyclerView list = Gestures.onScreen(host, "recycler_view");
        // The spark feed shows a banner row plus 8 news.
        assertEquals("banner + 8", 9, count(list));
        List<JsonObject> banners = new ArrayList<>();
        for (JsonElement e : host.server().seed.getAsJsonArray("news")) {
            // Seed news with banner 2 feed the banner; removing that field from all of them makes
            // the next pull show the 8 news alone, and finally gives them banner 2 again.
            if (e.getAsJsonObject().has("banner") && e.getAsJsonObject().get("banner").getAsInt() == 2) {
                banners.add(e.getAsJsonObject());
            }
        }
        banners.forEach(b -> b.remove("banner"));
        try {
            Gestures.pullDown(host, Gestures.onScreen(host, "refresh_layout"));
            assertEquals("the feed alone", 8, count(list));
        } finally {
            banners.forEach(b -> b.addProperty("banner", 2));
        }
    }

    @Test
    public void searchFindsKeywordInEachTabAndRefusesAnEmptyOne() {
        AppHost host = new AppHost();
        host.startApp();
        host.tap("nav_title");
        assertTrue(host.top() instanceof SearchActivity);
        host.tap("iv_right");
        // An empty search is refused with a toast.
        assertTrue(host.texts().contains("toast: 还没有输入搜索内容"));
        host.type("edit_content", "发布");
        host.tap("iv_right");
        RecyclerView list = Gestures.onScreen(host, "recycler_view");
        // 发布 matches 3 items in the news tab, 1 in flash and 1 in spark; each tab has its own
        // list, so it is looked up again after every switch.
        assertEquals(3, count(list));
        assertTrue(Gestures.texts(list).contains("开源社区发布年度报告 开发者数量持续增长"));
        Gestures.tab(host, "快讯");
        list = Gestures.onScreen(host, "recycler_view");
        assertEquals(1, count(list));
        assertTrue(Gestures.texts(list).contains("某科技公司发布新款操作系统"));
        Gestures.tab(host, "星火号");
        list = Gestures.onScreen(host, "recycler_view");
        assertEquals(1, count(list));
        assertTrue(Gestures.texts(list).contains("星火号 | 一周科技圈大事回顾"));
    }

    @Test
    public void searchResultListPagesAndOpensAnArticle() {
        AppHost host = new AppHost();
        host.startApp();
        JumpUtils.jumpToSearchResultListActivity(host.top(), "的");
        host.settle();
        assertTrue(host.top() instanceof SearchResultListActivity);
        RecyclerView list = Gestures.onScreen(host, "recycler");
        // Search results for 的 show 10 at first, 14 after load-more and no more after that; the
        // tapped row opens ArticleDetailActivity with item id 1002.
        assertEquals(10, count(list));
        Gestures.scrollToEnd(host, list);
        assertEquals(14, count(list));
        Gestures.scrollToEnd(host, list);
        assertEquals(14, count(list));
        Gestures.scrollToTop(host, list);
        host.tap("秋日银杏大道");
        assertTrue(host.top() instanceof ArticleDetailActivity);
        assertEquals(1002, host.top().getIntent().getIntExtra("key_item_id", 0));
    }

    @Test
    public void newsFeedsLoadMoreAndRefreshAfterAFailedTryAndFromTheLastPage() {
        List<JsonObject> added = new ArrayList<>();
        // 25 extra home news (ids 901 to 925, cat 2) and 25 spark news (961 to 985, cat 31) give
        // the feeds enough rows to page; they are removed in finally.
        addNews(added, "home", 2, 901, 25);
        addNews(added, "spark", 31, 961, 25);
        try {
            AppHost host = new AppHost();
            host.startApp();
            pagesAfterFailures(host, "recycler_view", 21, 41);
            Gestures.tab(host, "热点");
            pagesAfterFailures(host, "recycler_view", 20, 32);
            host.tap("快讯");
            pagesAfterFailures(host, "recycler_view", 10, 12);
            host.tap("星火号");
            pagesAfterFailures(host, "recycler_view", 21, 34);
        } finally {
            added.forEach(n -> AppHost.server().seed.getAsJsonArray("news").remove(n));
        }
    }

    @Test
    public void searchListsLoadMoreAndRefreshAfterAFailedTryAndFromTheLastPage() {
        List<JsonObject> added = new ArrayList<>();
        // 25 news of each kind are titled 加页 1 to 25, so searching 加页 in a tab finds 25: a first
        // page of 20, then all 25 after load-more.
        addNews(added, "home", 2, 901, 25);
        addNews(added, "flash", 22, 931, 25);
        addNews(added, "spark", 31, 961, 25);
        try {
            AppHost host = new AppHost();
            host.startApp();
            host.tap("nav_title");
            host.type("edit_content", "加页");
            host.tap("iv_right");
            pagesAfterFailures(host, "recycler_view", 20, 25);
            Gestures.tab(host, "快讯");
            pagesAfterFailures(host, "recycler_view", 20, 25);
            Gestures.tab(host, "星火号");
            // Searching 发布 in the spark tab fits on one page; searching 加页 then pages like the
            // other tabs.
            host.type("edit_content", "发布");
            host.tap("iv_right");
            assertEquals("one page", 1, count(Gestures.onScreen(host, "recycler_view")));
            host.type("edit_content", "加页");
            host.tap("iv_right");
            pagesAfterFailures(host, "recycler_view", 20, 25);
            // The search result list for 的 pages 10 and then 14, also after failed tries.
            JumpUtils.jumpToSearchResultListActivity(host.top(), "的");
            host.settle();
            pagesAfterFailures(host, "recycler", 10, 14);
        } finally {
            added.forEach(n -> AppHost.server().seed.getAsJsonArray("news").remove(n));
        }
    }

    @Test
    public void searchResultsOfNoPictureLayoutAreTextRows() {
        AppHost host = new AppHost();
        host.startApp();
        JumpUtils.jumpToSearchResultListActivity(host.top(), "纪录片");
        host.settle();
        View row = Gestures.rowOf(host.find("纪录片：长江之歌 第一集"));
        // A result whose layout has no picture is laid out as a text row, with no iv_img view.
        assertNull("a text row", row.findViewById(R.id.iv_img));
    }
}
