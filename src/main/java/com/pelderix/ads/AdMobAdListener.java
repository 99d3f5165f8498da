/*
 * Relays AdMob load, failure, click and close events for one AdInstance to the mediation managers.
 * The manager is chosen from the instance's getPriority value: 4 goes to InterstitialManager, 0 to
 * BannerManager and 1 to NativeManager. AdMobProvider attaches a new listener to each banner view,
 * interstitial and native loader it creates, so each event already knows its instance. A type with
 * no case in a method is only logged as a warning.
 */
package com.pelderix.ads;

import com.google.android.gms.ads.AdListener;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.sdk.adcontrol.BannerManager;
import com.norlanex.mdt.sdk.adcontrol.InterstitialManager;
import com.norlanex.mdt.sdk.adcontrol.NativeManager;
import com.norlanex.mdt.sdk.util.Logger;

public class AdMobAdListener extends AdListener {

	/**
	 * The instance this listener reports for. It is fixed at construction and dereferenced in
	 * every callback, so it must not be null.
	 */
	private AdInstance placement;

	AdMobAdListener(AdInstance placement) {
		this.placement = placement;
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		// Only interstitial and banner loads are reported; a priority of 1 falls through to the
		// warning.
		int placementType = placement.getPriority();
		switch (placementType) {
			case 4:
				InterstitialManager.getInstance().onInstanceReady(placement);
				break;
			case 0:
				BannerManager.getInstance().onInstanceReady(placement);
				break;
			default:
				Logger.warn("onAdLoaded not support placement type :" + placementType);
				break;
		}
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);

		int placementType = placement.getPriority();
		// The failure is logged with the numeric error code as text before any manager is told,
		// and this happens for every type, including unsupported ones.
		Logger.logFailure(placement, errorCode + "");

		switch (placementType) {
			case 4:
				InterstitialManager.getInstance().onInstanceFailed(placement);
				break;
			case 0:
				BannerManager.getInstance().onInstanceFailed(placement);
				break;
			case 1:
				NativeManager.getInstance().onInstanceFailed(placement);
				break;
			default:
				Logger.warn("onAdFailedToLoad not support placement type :" + placementType);
				break;
		}
	}

	@Override
	public void onAdLeftApplication() {
		super.onAdLeftApplication();
		int placementType = placement.getPriority();
		// Leaving the application counts as a click. Interstitials also report the instance id,
		// while banner and native report only the app key.
		switch (placementType) {
			case 4:
				InterstitialManager.getInstance().notifyClicked(
						placement.getAppKey(), placement.getInstanceId(),
						0);
				break;
			case 0:
				BannerManager.getInstance().notifyClicked(placement.getAppKey(), 0);
				break;
			case 1:
				NativeManager.getInstance().notifyClicked(placement.getAppKey(), 0);
				break;
			default:
				Logger.warn("onAdLeftApplication not support placement type :" + placementType);
				break;
		}
	}

	/**
	 * Only an interstitial close is passed on, as notifyClosed for the placement's app key.
	 */
	@Override
	public void onAdClosed() {
		super.onAdClosed();
		int placementType = placement.getPriority();
		switch (placementType) {
			case 4:
				InterstitialManager.getInstance().notifyClosed(
						placement.getAppKey());
				break;
			default:
				Logger.warn("onAdClosed not support placement type :" + placementType);
				break;
		}
	}
}
