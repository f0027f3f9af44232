/*
 * Displays a web page named by Intent extras in a WebView with the same settings as the news
 * detail screen, but without the like, favorite and share controls. onCreate sets the title from
 * key_name and installs a WebViewClient. If key_url carries the #browser marker, it opens that URL
 * in an external viewer and finishes; otherwise it loads the URL in the WebView.
 */
package com.telrirex.xinghuo.webview;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.app.BaseActivity;

import java.net.MalformedURLException;
import java.net.URL;

import org.jetbrains.annotations.Nullable;

public class WebViewActivity extends BaseActivity {

    private WebView mWebView;
    private WebSettings mWebSettings;

    private String mUrl;
    private String[] mHostArray;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        showBackIcon();
        mHostArray = getResources().getStringArray(R.array.jump_hosts_array);
        mWebView = findViewById(R.id.webView);
        mWebSettings = mWebView.getSettings();
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setJavaScriptEnabled(true);

        Intent intent = getIntent();
        if (intent != null) {
            this.setTitle(intent.getStringExtra("key_name"));
            mUrl = intent.getStringExtra("key_url");
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (openWithBrowser(url)) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        // Returning true leaves a #browser link entirely to the external app, so
                        // the WebView stays on its current page.
                        return true;
                    }

                    // Other links load in this WebView; returning true stops the WebView from
                    // loading them a second time.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any SSL error cancels the load instead of showing the page.
                    handler.cancel();
                }
            });
            if (openWithBrowser(mUrl)) {
                Uri uri = Uri.parse(mUrl);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                finish();
            } else if (jumpBridge(mUrl)) {
            } else {
                mWebView.loadUrl(mUrl);
            }
        }
    }

    private boolean openWithBrowser(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Only a non-empty URL containing #browser is sent to an external viewer.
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
