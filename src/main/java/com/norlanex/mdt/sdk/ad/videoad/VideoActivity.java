/*
 * Stacks three layers in a black FrameLayout: the VideoView, a transparent view over it that takes
 * every tap, and the CloseView added last so it stays on top. Playback starts at once from
 * videoFilePath. Start, click, complete and close are sent through AdtAdapter.sendVideoEvent with
 * impUrl, and VideoWorkflow hears of clicks, the reward and the close. The close button starts
 * hidden; a timer, the end of the video, or both make it visible.
 */
package com.norlanex.mdt.sdk.ad.videoad;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.norlanex.mdt.sdk.ad.views.CloseView;
import com.norlanex.mdt.sdk.adcontrol.VideoWorkflow;
import com.pelderix.ads.AdtAdapter;

/**
 * Plays an own campaign's cached video full screen. A tap on the video is the click; the close
 * button shows after "videoSkip" seconds (0: only at the end). Watching to the end earns the
 * reward. Video events go to the tracking host with the query of "imp_url".
 */
public class VideoActivity extends Activity {
    private String placementId;
    private String impUrl;
    private CloseView closeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        placementId = intent.getStringExtra("placementId");
        impUrl = intent.getStringExtra("imp_url");

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        VideoView videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT, Gravity.CENTER));
        // The VideoView gets no click listener of its own. This empty view, added after it, lies
        // on top and takes every tap.
        View clickArea = new View(this);
        clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap repeats all three steps in this order: the click event, the target
                // opening, then VideoWorkflow being told.
                AdtAdapter.getInstance().sendVideoEvent("click", impUrl);
                AdtAdapter.getInstance().openClickTarget(placementId, intent.getStringExtra("adUrl"),
                        intent.getBooleanExtra("iswebview", false), intent.getIntExtra("sc", 0),
                        intent.getStringExtra("packageName"), intent.getStringExtra("ori_data"));
                VideoWorkflow.getInstance().onAdClicked(placementId, "", 0);
            }
        });
        root.addView(clickArea, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        closeView = CloseView.addTo(root, intent.getIntExtra("ad_mark", 0) == 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Hidden at first, so back does nothing until the timer or completion shows the button.
        closeView.setVisibility(View.GONE);
        setContentView(root);

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The reward is granted before the button appears, so a close can only come after
                // the reward.
                AdtAdapter.getInstance().sendVideoEvent("complete", impUrl);
                VideoWorkflow.getInstance().notifyRewarded(placementId);
                closeView.setVisibility(View.VISIBLE);
            }
        });
        // The value is in seconds. For example, 5 shows the button after 5 * 1000L = 5000 ms,
        // computed as a long. A value of 0 or less posts nothing, so only completion shows the
        // button.
        int skip = intent.getIntExtra("videoSkip", 0);
        if (skip > 0) {
            root.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(View.VISIBLE);
                }
            }, skip * 1000L);
        }
        videoView.setVideoPath(intent.getStringExtra("videoFilePath"));
        videoView.start();
        AdtAdapter.getInstance().sendVideoEvent("start", impUrl);
    }

    @Override
    public void onBackPressed() {
        // the video can't be left before the close button is offered
        if (closeView.getVisibility() == View.VISIBLE) {
            close();
        }
    }

    /**
     * Shared by the close button and by back, so both paths send the close event and the notice
     * before finish.
     */
    private void close() {
        AdtAdapter.getInstance().sendVideoEvent("close", impUrl);
        VideoWorkflow.getInstance().notifyClosed(placementId);
        finish();
    }
}
