/*
 * Shows one news article in a WebView and lets the user like, favorite and share it. onCreate
 * reads the title, page URL and a NewsBean from the launching Intent. If the URL carries the
 * #browser marker it goes to an external viewer; otherwise it loads in the WebView. onCreate then
 * asks the server for the article's details. The bean in mNewsBean is shared by the three network
 * calls and the share button: getNewsDetail may replace it with the server copy, and doLike and
 * doFavorite flip its flags and icons after each successful request. RxJava results arrive on the
 * main thread, so the callbacks update views directly.
 */
package com.telrirex.xinghuo.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.ConfigApi;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.login.UserManager;
import com.telrirex.xinghuo.model.BaseListResponse;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.NewsBean;
import com.telrirex.xinghuo.util.JumpUtils;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;
import com.telrirex.xinghuo.video.ui.ShareDialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.MalformedURLException;
import java.net.URL;

import org.jetbrains.annotations.Nullable;

public class NewsDetailActivity extends BaseActivity {

    private WebView mWebView;
    private WebSettings mWebSettings;

    private TextView mNavTitle;
    private String mUrl;
    private String[] mHostArray;

    private ImageView iv_right;
    private LinearLayout ll_favorite,ll_like;
    private ImageView iv_favorite,iv_like;

    /**
     * Starts as an empty bean, but onCreate replaces it with the Intent's key_news_bean extra,
     * which is null when that extra is absent; getNewsDetail may replace it again with the
     * server's copy.
     */
    private NewsBean mNewsBean = new NewsBean();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail_webview);
        // initViews must run after setContentView, since it looks up the favorite, like and share
        // views from this layout.
        initViews();
        showBackIcon();
        mHostArray = getResources().getStringArray(R.array.jump_hosts_array);
        mWebView = findViewById(R.id.webView);
        mNavTitle = findViewById(R.id.nav_title);
        mWebSettings = mWebView.getSettings();
        // Wide viewport with overview mode lays the page out at its declared width and then zooms
        // it out to fit the screen.
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSupportZoom(true);//设置支持缩放
        // Pinch zoom stays available through the built-in controls even though the on-screen zoom
        // buttons are hidden.
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);//不显示webview缩放按钮
        mWebSettings.setJavaScriptEnabled(true);

        Intent intent = getIntent();
        if (intent != null) {
            this.setTitle(intent.getStringExtra("key_name"));
            mUrl = intent.getStringExtra("key_url");
            // This bean's id is what getNewsDetail, doLike and doFavorite send to the server.
            mNewsBean = (NewsBean) intent.getSerializableExtra("key_news_bean");

            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Links carrying the #browser marker go to whichever app handles ACTION_VIEW;
                    // returning false also lets the WebView go on loading the same URL itself.
                    if (openWithBrowser(url)) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        return false;
                    }

                    // Other links are loaded into this same WebView; returning true tells the
                    // WebView not to load the URL a second time.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any SSL error cancels the load, so a page with a certificate problem is not
                    // shown.
                    handler.cancel();
                }
            });
            // An initial URL with the #browser marker is opened externally and this activity is
            // finished instead of showing the page here.
            if (openWithBrowser(mUrl)) {
                Uri uri = Uri.parse(mUrl);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                finish();
            } else if (jumpBridge(mUrl)) {
            } else {
                mWebView.loadUrl(mUrl);
            }

            mNavTitle.setText("");
            // Runs whenever an Intent is present, using the id from the Intent's bean, so the like
            // and favorite icons reflect the server state.
            getNewsDetail();

        }
    }

    private void initViews() {
        ll_favorite = this.findViewById(R.id.ll_favorite);
        iv_right = this.findViewById(R.id.iv_right);
        ll_like = this.findViewById(R.id.ll_like);

        ll_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favoriting needs a logged-in user; otherwise the login screen opens and no
                // request is sent. Liking has no such check.
                if(!UserManager.isLogined()){
                    JumpUtils.jumpToLoginActivity(NewsDetailActivity.this);
                }else {
                    doFavorite();
                }
            }
        });

        ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLike();
            }
        });

        iv_favorite = this.findViewById(R.id.iv_favorite);
        iv_like = this.findViewById(R.id.iv_like);

        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialogFragment shareFragment = ShareDialogFragment.newInstance();
                shareFragment.setShareTitle(mNewsBean.title);
                // The share text is at most the first 50 characters of the content, e.g. a
                // 120-character article yields its first 50; null or empty content leaves the
                // share text unset.
                if(!TextUtils.isEmpty(mNewsBean.content)){
                    if(mNewsBean.content.length() > 50){
                        shareFragment.setShareText(mNewsBean.content.substring(0, 50));
                    }else {
                        shareFragment.setShareText(mNewsBean.content);
                    }
                }
                // Appends isShare=1 as an extra query parameter to the page URL before it is
                // shared.
                shareFragment.setShareUrl(mUrl + "&isShare=1");
                shareFragment.setShareQQType(1);
                shareFragment.show(getSupportFragmentManager(),"share");
            }
        });

    }

    /**
     * 点赞
     */
    @SuppressLint("CheckResult")
    private void doLike() {

        // Sends the like request on an IO thread and toggles the local like state only after a
        // successful response, whatever the response body says; a failure shows the request_failed
        // toast and leaves the icon unchanged.
        RetrofitManager
                .getRetrofit().
                create(ConfigApi.class)
                .doLike(mNewsBean.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse commonResponse) throws Exception {
                            if(mNewsBean != null){
                                // A flag of "0" becomes "1" with the filled icon; any other value
                                // becomes "0" with the hollow icon.
                                if(mNewsBean.isZanEd.equals("0")){
                                    mNewsBean.isZanEd = "1";
                                    iv_like.setImageResource(R.drawable.icon_news_detail_like);
                                }else {
                                    mNewsBean.isZanEd = "0";
                                    iv_like.setImageResource(R.drawable.icon_news_detail_unlike);
                                }
                            }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast(getResources().getString(R.string.request_failed));
                    }
                });

    }

    /**
     * 收藏
     */
    @SuppressLint("CheckResult")
    private void doFavorite() {

        // Same flow as doLike, applied to the favorite flag: isCangEd and its icon flip after any
        // successful response, and a failure shows a toast.
        RetrofitManager
                .getRetrofit().
                create(ConfigApi.class)
                .doFavorite(mNewsBean.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse commonResponse) throws Exception {
                            if(mNewsBean != null){
                                if(mNewsBean.isCangEd.equals("0")){
                                    mNewsBean.isCangEd = "1";
                                    iv_favorite.setImageResource(R.drawable.icon_news_detail_favorite);
                                }else {
                                    mNewsBean.isCangEd = "0";
                                    iv_favorite.setImageResource(R.drawable.icon_news_detail_unfavorite);
                                }
                            }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast(getResources().getString(R.string.request_failed));
                    }
                });

    }

    /**
     * 获取新闻详情
     */
    @SuppressLint("CheckResult")
    private void getNewsDetail() {

        RetrofitManager
                .getRetrofit().
                create(ConfigApi.class)
                .getNewsDetail(mNewsBean.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseListResponse<NewsBean>>() {
                    @Override
                    public void accept(BaseListResponse<NewsBean> baseResponse) throws Exception {
                            // Only the first element of a non-empty list is used; a null or empty
                            // list keeps the bean that came with the Intent.
                            if(baseResponse.getData() != null && baseResponse.getData().size() != 0){
                                mNewsBean = baseResponse.getData().get(0);
                            }

                            if(mNewsBean != null){
                                // Only the exact string "1" counts as favorited or liked; every
                                // other value shows the unselected icon.
                                if(mNewsBean.isCangEd.equals("1")){
                                    iv_favorite.setImageResource(R.drawable.icon_news_detail_favorite);
                                }else {
                                    iv_favorite.setImageResource(R.drawable.icon_news_detail_unfavorite);
                                }

                                if(mNewsBean.isZanEd.equals("1")){
                                    iv_like.setImageResource(R.drawable.icon_news_detail_like);
                                }else {
                                    iv_like.setImageResource(R.drawable.icon_news_detail_unlike);
                                }
                            }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast(getResources().getString(R.string.request_failed));
                    }
                });

    }

    /**
     * Returns true only for a non-empty URL containing the #browser marker, e.g. one ending in
     * "#browser"; null or empty input gives false.
     */
    private boolean openWithBrowser(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.contains("#browser")) {
            return true;
        }
        return false;
    }

    private boolean jumpBridge(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return false;
    }

    public static String getDomainName(String url) throws MalformedURLException {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if(!url.startsWith("http") && !url.startsWith("https")) {
            url = "http://" + url;
        }
        String host = new URL(url).getHost();

        return host.startsWith("www") ? host.substring("www".length() + 1) : host;
    }

}
