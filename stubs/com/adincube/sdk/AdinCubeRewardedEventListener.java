/*
 * Stand-in for the AdinCube SDK's rewarded video listener.
 */
package com.adincube.sdk;

public interface AdinCubeRewardedEventListener {
	void onRewardedVideoStarted();

	void onRewardedVideoMissed(String reason);

	void onRewardedVideoLoadingFailed();

	void onRewardedVideoError(String errorMessage);

	void onRewardedVideoCompleted();

	void onRewardedVideoAdClicked();

	void onRewardedVideoAdAvailable();

	void onRewardedVideoAdShown();

	void onRewardedVideoClosed(boolean wasFullyWatched);

	void onRewardedVideoAdNotAvailable();
}
