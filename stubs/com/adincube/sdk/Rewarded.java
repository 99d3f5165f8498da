/*
 * Stand-in for the AdinCube SDK's rewarded video service (AdinCube.Rewarded). fetch loads a video
 * for the Activity and reports it later on the main looper (loading failed when the Activity is
 * finishing); show puts the video screen up on that Activity (shown, started), the video plays
 * for VIDEO_MS and then completes, a tap is a click, closing it reports closed(fully watched).
 */
package com.adincube.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import stub.ads.AdScreen;

public final class Rewarded {
	public static final long VIDEO_MS = 15_000;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdinCubeRewardedEventListener listener;
	private Activity fetchedFor;

	Rewarded() {
	}

	public void setEventListener(AdinCubeRewardedEventListener l) {
		listener = l;
	}

	public void fetch(final Activity activity) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing()) {
					listener.onRewardedVideoLoadingFailed();
				} else {
					fetchedFor = activity;
					listener.onRewardedVideoAdAvailable();
				}
			}
		});
	}

	public boolean isReady(Activity activity) {
		return fetchedFor == activity && !activity.isFinishing();
	}

	public void show(Activity activity) {
		if (!isReady(activity)) {
			listener.onRewardedVideoAdNotAvailable();
			return;
		}
		fetchedFor = null;
		final AdinCubeRewardedEventListener l = listener;
		final boolean[] watched = new boolean[1];
		final Runnable completed = new Runnable() {
			@Override
			public void run() {
				watched[0] = true;
				l.onRewardedVideoCompleted();
			}
		};
		new AdScreen(activity, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				l.onRewardedVideoAdClicked();
			}
		}, new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				handler.removeCallbacks(completed);
				l.onRewardedVideoClosed(watched[0]);
			}
		}).show();
		l.onRewardedVideoAdShown();
		l.onRewardedVideoStarted();
		handler.postDelayed(completed, VIDEO_MS);
	}
}
