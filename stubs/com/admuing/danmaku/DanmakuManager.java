/*
 * Stand-in for the danmaku (on-screen comment overlay) library, which is told when an ad is on screen
 * and when it is gone; the stand-in draws no overlay, so both notices do nothing.
 */
package com.admuing.danmaku;

public final class DanmakuManager {
	private static final DanmakuManager instance = new DanmakuManager();

	private DanmakuManager() {
	}

	public static DanmakuManager getInstance() {
		return instance;
	}

	public void onAdDisplayed(Object ad, int network, String requestId) {
	}

	public void onAdHidden(Object ad) {
	}
}
