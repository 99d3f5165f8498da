/*
 * Builds the screen from the launching intent: a black FrameLayout holding one creative view with
 * a CloseView above it. The creative is chosen once, in onCreate. Whichever view is used, a tap
 * opens adUrl through AdtAdapter and then tells InterstitialManager. Every close, by button or by
 * back, ends in onBackPressed.
 */
package com.norlanex.mdt.sdk.ad.interstitialad;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norlanex.mdt.sdk.ad.views.CloseView;
import com.norlanex.mdt.sdk.adcontrol.InterstitialManager;
import com.norlanex.mdt.sdk.util.BitmapUtil;
import com.norlanex.mdt.sdk.util.FileCache;
import com.norlanex.mdt.sdk.util.FileUtil;
import com.pelderix.ads.AdtAdapter;

import java.io.File;

/**
 * Shows an own campaign's interstitial: the cached creative at "imp_url" as an image, or the page
 * there when it is no image. A tap is the click; the close button or back closes it.
 */
public class InterstitialActivity extends Activity {
    private String placementId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        placementId = intent.getStringExtra("placementId");
        String impUrl = intent.getStringExtra("imp_url");

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        // getCacheFile gives null when nothing is cached for impUrl. That case and a failed decode
        // both leave bitmap null and fall through to the WebView.
        File file = FileCache.getCacheFile(impUrl);
        Bitmap bitmap = file == null ? null : BitmapUtil.decode(FileUtil.read(file));
        View creative;
        if (bitmap != null) {
            ImageView imageView = new ImageView(this);
            // FIT_CENTER keeps the image's aspect ratio; the black background fills any bars
            // around it.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(bitmap);
            creative = imageView;
        } else {
            WebView webView = new WebView(this);
            webView.loadUrl(impUrl);
            creative = webView;
        }
        // Set on whichever view was chosen, so image and page share one click path. The target is
        // adUrl, not the creative's imp_url.
        creative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdtAdapter.getInstance().openClickTarget(placementId, intent.getStringExtra("adUrl"),
                        intent.getBooleanExtra("iswebview", false), intent.getIntExtra("sc", 0),
                        intent.getStringExtra("packageName"), intent.getStringExtra("ori_data"));
                InterstitialManager.getInstance().notifyClicked(placementId, "", 0);
            }
        });
        root.addView(creative, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        // The close button runs onBackPressed, so it sends the same close notice as back.
        CloseView.addTo(root, intent.getIntExtra("ad_mark", 0) == 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        // The manager is told before finish, for both back and the close button.
        InterstitialManager.getInstance().notifyClosed(placementId);
        finish();
    }
}
