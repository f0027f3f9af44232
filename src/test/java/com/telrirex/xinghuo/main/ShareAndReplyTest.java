/*
 * Drives the app through AppHost against a StubServer to check two flows end to end: sharing an
 * article, and the reply thread of a comment. The first test taps each share target, checks the
 * toasts and the clipboard, then hands WXEntryActivity a successful share response twice to show
 * that the coin reward is booked once per link. The second opens ReplyDialogFragment directly with
 * a comment built by Gson, posts eleven replies, then drags past the end of the list until every
 * reply has paged in. Both tests read and change the stub server's users and comments.
 */
package com.telrirex.xinghuo.main;

import static com.telrirex.xinghuo.main.ArticleTest.imageChannel;
import static com.telrirex.xinghuo.main.ArticleTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telrirex.xinghuo.AppHost;
import com.telrirex.xinghuo.home.Gestures;
import com.telrirex.xinghuo.model.comments.CommentsBean;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.video.ui.ReplyDialogFragment;
import com.telrirex.xinghuo.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShareAndReplyTest {

    /** WeChat's answer to a share, as the WeChat app hands it to the app's WXEntryActivity. */
    private static void weChatAnswersShared(AppHost host) {
        // Launching WXEntryActivity puts it on top so the cast below works; onResp is then called
        // directly, and errCode 0 is the WeChat SDK's success code.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class));
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        ((WXEntryActivity) host.top()).onResp(resp);
        // Lets the reward request and its toast finish before the caller asserts.
        host.settle();
    }

    @Test
    public void shareToWeChatQqOrCopyTheLinkAndAWeChatShareEarnsTheRewardOnce() {
        AppHost host = new AppHost();
        host.startApp();
        host.logIn("13910000821");
        StubServer.User me = user("13910000821");
        int signedIn = me.coin; // the day's sign-in on logging in
        imageChannel(host);
        Gestures.scrollAndTap(host, Gestures.onScreen(host, "recycler_view"), "海边的日出");
        // The link expected for the article tapped above; it is checked against both the clipboard
        // and the reward key.
        String url = RetrofitManager.HOST_ONLINE + "/v1/page/article/1005";
        // The share dialog is opened anew for every target tried below.
        host.tap("iv_share");
        host.tap("tv_we_chat");
        // Robolectric installs no other apps, so the WeChat and QQ buttons end in their
        // not-installed toasts instead of a share.
        assertTrue(host.texts().contains("toast: 您还未安装微信客户端"));
        host.tap("iv_share");
        host.tap("tv_qq_share");
        assertTrue(host.texts().contains("toast: 您还没有安装QQ"));
        host.tap("iv_share");
        host.tap("tv_message");
        assertTrue(host.texts().contains("toast: 复制成功"));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The reward comes from WeChat's response alone, even though the WeChat button itself
        // failed above.
        weChatAnswersShared(host);
        // Once WXEntryActivity has handled the response, the article screen is back on top.
        assertTrue(host.top() instanceof ArticleDetailActivity);
        assertTrue(host.texts().contains("toast: 恭喜您获得30金币奖励"));
        assertEquals(signedIn + 30, me.coin);
        // The server keys the reward as "share:" plus the link; the second response below finds
        // this key and adds no coins.
        assertTrue(me.rewards.contains("share:" + url));
        weChatAnswersShared(host);
        assertEquals("once per link", signedIn + 30, me.coin);
    }

    @Test
    public void replyThreadPagesByCursorAndSendsAReply() {
        AppHost host = new AppHost();
        StubServer server = host.server();
        host.startApp();
        host.logIn("13910000822");
        // Picks the first top-level comment (top == 0) of article 2001; get() throws if the seed
        // has none.
        StubServer.Comment top = server.comments.stream().filter(c -> c.articleId == 2001 && c.top == 0).findFirst().get();
        // Replies are the comments whose top is this comment's id, so before counts the seeded
        // ones.
        long before = server.comments.stream().filter(c -> c.top == top.id).count();
        // The bean is built from JSON, so only id, content, replyCount and the user name are set;
        // replyCount matches the seed so the title starts correct.
        CommentsBean bean = new Gson().fromJson("{\"id\":" + top.id + ",\"content\":\"纪录片拍得好\",\"replyCount\":" + before
                + ",\"user\":{\"name\":\"跑步的猫\"}}", CommentsBean.class);
        ReplyDialogFragment fragment = ReplyDialogFragment.newInstance();
        Bundle args = new Bundle();
        args.putSerializable(ReplyDialogFragment.KEY_TOP_DATA, bean);
        args.putInt(ReplyDialogFragment.KEY_POS, 0);
        fragment.setArguments(args);
        fragment.show(((AppCompatActivity) host.top()).getSupportFragmentManager(), "reply");
        host.settle();
        // Eleven replies are one more than a page of ten, so the list needs a second page to show
        // them all.
        for (int i = 1; i <= 11; i++) {
            host.tap("input");
            host.type("content", "第" + i + "条回复");
            host.tap("submit");
        }
        long all = before + 11;
        assertEquals(all, server.comments.stream().filter(c -> c.top == top.id).count());
        // The title counts every reply, old and new: with 3 seeded replies it reads "14条回复".
        assertEquals(all + "条回复", ((TextView) host.find("title")).getText().toString());
        RecyclerView list = (RecyclerView) host.find("recycler_view");
        assertEquals("the comment and a page of 10", 11, list.getAdapter().getItemCount());
        assertTrue(host.texts().contains("纪录片拍得好"));
        // Runs until the list holds the top comment plus every reply, all + 1 rows.
        while (list.getAdapter().getItemCount() < all + 1) {
            int shown = list.getAdapter().getItemCount();
            long t = SystemClock.uptimeMillis();
            float x = list.getWidth() / 2f;
            // The very large offset takes the list to its end whatever its length.
            list.scrollBy(0, 1000000);
            // It stops at the end, then is nudged and stops again before the page has come.
            for (int stop = 0; stop < 2; stop++) {
                for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                    // DOWN at y 200 then MOVE and UP at y 100 make an upward drag of 100 px; every
                    // event shares time t.
                    list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, action == MotionEvent.ACTION_DOWN ? 200 : 100, 0));
                }
            }
            // Runs pending frames so the page request, its answer and the binding of new rows take
            // place.
            Gestures.frames(host);
            // If a round added nothing the loop would never end, so each round must grow the list.
            assertTrue("the next page by cursor", list.getAdapter().getItemCount() > shown);
        }
        assertEquals(all + 1, list.getAdapter().getItemCount());
    }
}
