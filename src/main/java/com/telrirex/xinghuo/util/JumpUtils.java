/*
 * Centralizes screen navigation: each method builds an explicit Intent for one activity, attaches
 * any arguments under keys from Constants, and starts it from the caller's context. Receiving
 * screens must read extras with the same key and matching type, e.g. getLongExtra for the goods id
 * but getIntExtra for other ids. No method adds FLAG_ACTIVITY_NEW_TASK, so callers should pass an
 * Activity, as Android may refuse a start from an application context. Two methods use
 * startActivityForResult and take an Activity so the result can come back.
 */
package com.telrirex.xinghuo.util;

import static com.telrirex.xinghuo.util.Constants.KEY_CONTENT_BEAN;
import static com.telrirex.xinghuo.util.Constants.KEY_ID;
import static com.telrirex.xinghuo.util.Constants.KEY_KEY_WORDS;
import static com.telrirex.xinghuo.util.Constants.KEY_LOGIN_BEAN;
import static com.telrirex.xinghuo.util.Constants.KEY_NAME;
import static com.telrirex.xinghuo.util.Constants.KEY_NEWS_BEAN;
import static com.telrirex.xinghuo.util.Constants.KEY_TYPE;
import static com.telrirex.xinghuo.util.Constants.KEY_URL;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telrirex.xinghuo.contact.ContactMeActivity;
import com.telrirex.xinghuo.earngoldcoin.AddressListActivity;
import com.telrirex.xinghuo.earngoldcoin.ChangeWinsGrandPrizeActivity;
import com.telrirex.xinghuo.earngoldcoin.FillAddressActivity;
import com.telrirex.xinghuo.earngoldcoin.GoodsDetailActivity;
import com.telrirex.xinghuo.earngoldcoin.MallMainActivity;
import com.telrirex.xinghuo.earngoldcoin.OrderDetailActivity;
import com.telrirex.xinghuo.earngoldcoin.WinPrizeDetailActivity;
import com.telrirex.xinghuo.guide.GuideActivity;
import com.telrirex.xinghuo.login.InputCodeActivity;
import com.telrirex.xinghuo.login.LoginActivity;
import com.telrirex.xinghuo.login.LoginBean;
import com.telrirex.xinghuo.main.ArticleDetailActivity;
import com.telrirex.xinghuo.main.CommentDetailActivity;
import com.telrirex.xinghuo.main.MainActivity;
import com.telrirex.xinghuo.main.NewsGuessDetailActivity;
import com.telrirex.xinghuo.main.NewsGuessListActivity;
import com.telrirex.xinghuo.main.VideoDetailActivity;
import com.telrirex.xinghuo.mine.ExchangeMoneyActivity;
import com.telrirex.xinghuo.mine.FeedBackActivity;
import com.telrirex.xinghuo.mine.IncomeRankActivity;
import com.telrirex.xinghuo.mine.InputInviteCodeActivity;
import com.telrirex.xinghuo.mine.InviteFriendsActivity;
import com.telrirex.xinghuo.mine.MessageCenterActivity;
import com.telrirex.xinghuo.mine.MyCommentActivity;
import com.telrirex.xinghuo.mine.MyFavoriteActivity;
import com.telrirex.xinghuo.mine.MyWalletActivity;
import com.telrirex.xinghuo.mine.RedPaperShowActivity;
import com.telrirex.xinghuo.mine.SearchActivity;
import com.telrirex.xinghuo.mine.SearchResultListActivity;
import com.telrirex.xinghuo.mine.SnatchRedPaperActivity;
import com.telrirex.xinghuo.mine.WithdrawCashActivity;
import com.telrirex.xinghuo.model.ContentBean;
import com.telrirex.xinghuo.model.NewsBean;
import com.telrirex.xinghuo.setting.subpage.MyProfileActivity;
import com.telrirex.xinghuo.tiktok.TikTokActivity;
import com.telrirex.xinghuo.webview.NewsDetailActivity;
import com.telrirex.xinghuo.webview.WebViewActivity;

public class JumpUtils {

    public static void jumpToService(Context context) {
        Intent intent = new Intent(context, ContactMeActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * No-extra overload; the receiver finds no KEY_LOGIN_BEAN and must handle that case, unlike
     * the overload below that passes a LoginBean.
     */
    public static void jumpToMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToGuideActivity(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToInputInviteCodeActivity(Context context) {
        Intent intent = new Intent(context, InputInviteCodeActivity.class);
        context.startActivity(intent);
    }

    /**
     * The bean goes under KEY_LOGIN_BEAN; putExtra picks the Serializable or Parcelable overload
     * from the bean's type, and the receiver must read it back with the matching getter.
     */
    public static void jumpToMainActivity(Context context, LoginBean bean) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(KEY_LOGIN_BEAN, bean);
        context.startActivity(intent);
    }

    public static void jumpToMyWalletActivity(Context context) {
        Intent intent = new Intent(context, MyWalletActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToMyProfileActivity(Context context) {
        Intent intent = new Intent();
        // Same effect as the constructor form used elsewhere: setClass sets the component from the
        // context's package and the given class.
        intent.setClass(context, MyProfileActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToIncomeRankActivity(Context context) {
        Intent intent = new Intent(context, IncomeRankActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToExchangeMoneyActivity(Context context) {
        Intent intent = new Intent(context, ExchangeMoneyActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToFeedBackActivity(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same target as jumpToWithdrawActivity; both start WithdrawCashActivity with no extras.
     */
    public static void jumpToWithdrawCashActivity(Context context) {
        Intent intent = new Intent(context, WithdrawCashActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToMyFavoriteActivity(Context context) {
        Intent intent = new Intent(context, MyFavoriteActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToMyCommentActivity(Context context) {
        Intent intent = new Intent(context, MyCommentActivity.class);
        context.startActivity(intent);
    }

    /**
     * Attaches no KEY_TYPE, so the screen sees the default of whatever getter it uses for that
     * key.
     */
    public static void jumpToInviteFriendsActivity(Context context) {
        Intent intent = new Intent(context, InviteFriendsActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToInviteFriendsActivity(Context context, int type) {
        Intent intent = new Intent(context, InviteFriendsActivity.class);
        // The type is stored as an int, so the screen must read it with getIntExtra under
        // KEY_TYPE.
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    public static void jumpToSearchActivity(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToSearchResultListActivity(Context context, String keyWords) {
        Intent intent = new Intent(context, SearchResultListActivity.class);
        // Keywords travel as a String under KEY_KEY_WORDS for the result list to read.
        intent.putExtra(KEY_KEY_WORDS, keyWords);
        context.startActivity(intent);
    }

    public static void jumpToRedPaperShowActivity(Context context) {
        Intent intent = new Intent(context, RedPaperShowActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToSnatchRedPaperActivity(Context context) {
        Intent intent = new Intent(context, SnatchRedPaperActivity.class);
        context.startActivity(intent);
    }

    /**
     * 提现
     *
     * @param context
     */
    public static void jumpToWithdrawActivity(Context context) {
        // Identical to jumpToWithdrawCashActivity; either name leads to the same screen with no
        // extras.
        Intent intent = new Intent(context, WithdrawCashActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToArticleDetailActivity(Context context, int id, String name) {
        // Name and id go under KEY_NAME and KEY_ID; the id is an int, so the receiver reads it
        // with getIntExtra.
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra(KEY_NAME, name);
        intent.putExtra(KEY_ID, id);
        context.startActivity(intent);
    }

    public static void jumpToCommentDetailActivity(Context context, int id, String name) {
        // Same extras and types as jumpToArticleDetailActivity, but targets CommentDetailActivity.
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra(KEY_NAME, name);
        intent.putExtra(KEY_ID, id);
        context.startActivity(intent);
    }

    public static void jumpToNewsGuessActivity(Context context) {
        Intent intent = new Intent(context, NewsGuessListActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToFillAddressActivity(Context context) {
        Intent intent = new Intent(context, FillAddressActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToMallMainActivity(Context context) {
        Intent intent = new Intent(context, MallMainActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToNewsGuessDetailActivity(Context context, int id, String name) {
        // Same int id and String name extras as the article screen; the order of the putExtra
        // calls has no effect on reading.
        Intent intent = new Intent(context, NewsGuessDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_NAME, name);
        context.startActivity(intent);
    }

    public static void jumpToVideoDetailActivity(Context context, int id, String name, ContentBean bean) {
        // Only the bean and the int id are attached; the name parameter is not put into the
        // intent, so the detail screen cannot read it from KEY_NAME.
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra(KEY_CONTENT_BEAN, bean);
        intent.putExtra(KEY_ID, id);
        context.startActivity(intent);
    }

    public static void jumpToTikTokActivity(Activity activity, int id, int requestCode) {
        // Takes an Activity because the result returns to that activity's onActivityResult
        // carrying the given requestCode.
        Intent intent = new Intent(activity, TikTokActivity.class);
        intent.putExtra(KEY_ID, id);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void jumpToMallBrowser(Context context, String url) {
        Uri uri = Uri.parse(url);
        // Implicit ACTION_VIEW intent, so the system picks whichever app handles the URI's scheme;
        // with no handler, startActivity throws ActivityNotFoundException, which this method does
        // not catch.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * 跳转到任意的协议
     *
     * @param context
     * @param url
     * @param name
     */
    public static void jumpToAgreement(Context context, String url, String name) {
        // Opens the in-app WebViewActivity with the URL under KEY_URL and the title under
        // KEY_NAME; jumpToWebView builds the same intent.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(KEY_NAME, name);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    /**
     * 跳转到新闻的详情页
     *
     * @param context
     * @param url
     * @param name
     */
    public static void jumpToNewsDetailActivity(Context context, String url, String name, NewsBean bean) {
        // Adds the NewsBean under KEY_NEWS_BEAN alongside the URL and name, so the detail screen
        // gets both the page address and the item data.
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra(KEY_NAME, name);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_NEWS_BEAN, bean);
        context.startActivity(intent);
    }

    /**
     * 跳转到商品详情界面
     *
     * @param context
     * @param id
     * @param name
     */
    public static void jumpToGoodsDetailActivity(Context context, long id, String name) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        // The id is a long here, unlike the int ids of the other detail screens; reading it with
        // getIntExtra would return the default instead of the value.
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_NAME, name);
        context.startActivity(intent);
    }

    /**
     * 跳转到中奖详情界面
     *
     * @param context
     * @param id
     * @param name
     */
    public static void jumpToWinPrizeDetailActivity(Context context, int id, String name) {
        Intent intent = new Intent(context, WinPrizeDetailActivity.class);
        // Int id and String name, read back under KEY_ID and KEY_NAME.
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_NAME, name);
        context.startActivity(intent);
    }

    /**
     * 跳转到地址管理表
     *
     * @param context
     */
    public static void jumpToAddressListActivity(Context context) {
        Intent intent = new Intent(context, AddressListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到验证码输入界面
     *
     * @param context
     */
    public static void jumpToInputCodeActivity(Activity context, String phone) {
        Intent intent = new Intent(context, InputCodeActivity.class);
        // The phone goes under the literal key "input_mobile_phone", not a Constants entry, so
        // InputCodeActivity must read it with the same literal.
        intent.putExtra("input_mobile_phone", phone);
        // Request code 0 is fixed, so the calling activity's onActivityResult receives 0 for this
        // launch.
        context.startActivityForResult(intent, 0);
    }

    /**
     * 跳转到修改大奖中奖者界面
     */
    public static void jumpToChangeWinsGrandPrizeActivity(Context context) {
        Intent intent = new Intent(context, ChangeWinsGrandPrizeActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到消息中心
     *
     * @param context
     */
    public static void jumpToMessageCenterActivity(Context context) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到订单详情
     * @param context
     */
    public static void jumpToOrderDetailActivity(Context context) {
        // No order id is attached; OrderDetailActivity gets no extras from this call.
        Intent intent = new Intent(context, OrderDetailActivity.class);
        context.startActivity(intent);
    }


    /**
     * 使用内部浏览器跳转到指定的页面
     *
     * @param context
     * @param url
     * @param name
     */
    public static void jumpToWebView(Context context, String url, String name) {
        // Identical intent to jumpToAgreement; both open WebViewActivity with the URL and title
        // extras.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(KEY_NAME, name);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }
}
