/*
 * Builds a full-screen FrameLayout: a JavaScript WebView under a CloseView, loading the page named
 * in the launching intent. The placement id read from the intent links both ways out to their
 * targets. Clicks leave through AdtAdapter.openClickTarget, and every close, by button or by back,
 * ends in onBackPressed and InteractiveManager.
 */
package com.norlanex.mdt.sdk.ad.interactivead;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.norlanex.mdt.sdk.ad.views.CloseView;
import com.norlanex.mdt.sdk.adcontrol.InteractiveManager;
import com.pelderix.ads.AdtAdapter;

/**
 * Runs an own campaign's interactive page ("adUrl") full screen. A link the page opens is the
 * click-through; the close button or back closes it.
 */
public class InteractiveActivity extends Activity {
    private String placementId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        placementId = intent.getStringExtra("placementId");

        FrameLayout root = new FrameLayout(this);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Every navigation is taken over and true is returned, so the WebView never leaves the
            // ad page. The target goes to openClickTarget together with the intent's extras;
            // iswebview is false and sc is 0 when absent.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AdtAdapter.getInstance().openClickTarget(placementId, url,
                        intent.getBooleanExtra("iswebview", false), intent.getIntExtra("sc", 0),
                        intent.getStringExtra("packageName"), intent.getStringExtra("ori_data"));
                return true;
            }
        });
        root.addView(webView, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        // An ad_mark of exactly 1 is passed to CloseView as true. The button calls onBackPressed,
        // so both ways of closing send the same notice.
        CloseView.addTo(root, intent.getIntExtra("ad_mark", 0) == 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setContentView(root);
        webView.loadUrl(intent.getStringExtra("adUrl"));
    }

    @Override
    public void onBackPressed() {
        // InteractiveManager's close notice
        InteractiveManager.getInstance().notifyClosed(placementId);
        finish();
    }
}
