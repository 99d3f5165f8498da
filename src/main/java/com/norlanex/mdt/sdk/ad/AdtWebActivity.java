/*
 * Single-screen activity holding one WebView with JavaScript enabled. Its client decides, for each
 * navigation, whether to stay in the page or leave the app.
 */
package com.norlanex.mdt.sdk.ad;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norlanex.mdt.sdk.util.MarketUtil;

/**
 * In-app browser for an own campaign's click-through URL ("adurl"). Web redirects stay in the
 * page; a store or other app link is handed to the system and the browser closes.
 */
public class AdtWebActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https addresses itself, so web
                // redirects stay in this page.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // Any other scheme goes to MarketUtil.openUrl, and the activity then finishes.
                MarketUtil.openUrl(url);
                finish();
                return true;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("adurl"));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page's history first and closes only when there is none left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
