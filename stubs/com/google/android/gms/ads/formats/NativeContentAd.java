/*
 * Stand-in for the Google Mobile Ads SDK's content native ad (older format; never loaded here).
 */
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd extends NativeAd {
	public abstract void destroy();
}
