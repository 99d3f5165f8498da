/*
 * Web view with JavaScript turned on.
 */
package com.norlanex.mdt.sdk.ad.views;

import android.content.Context;
import android.webkit.WebView;

/** A web view that is never shown: it follows a click URL's redirect chain in the background. */
public class AdWebView extends WebView {
    public AdWebView(Context context) {
        super(context);
        // Must run before any page loads; pages already loaded keep the old setting.
        getSettings().setJavaScriptEnabled(true);
    }
}
