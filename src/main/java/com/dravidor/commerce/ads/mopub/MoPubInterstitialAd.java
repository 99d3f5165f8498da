/*
 * Wraps a MoPub interstitial behind the AbsInterstitialAd contract. loadAdbean posts its work to
 * the main looper. There it initializes the SDK, builds a MoPubInterstitial for the current
 * Activity with keywords from the MoPub config, attaches a listener that forwards SDK events to
 * the AdCallback, and starts the load. The SDK object reaches the interstitial field only when the
 * listener reports loaded or failed, so show, getAd and destroy act on whatever that report
 * stored. checkLoadAdEnv tells whether the MoPub class can be found at runtime.
 */
package com.dravidor.commerce.ads.mopub;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dravidor.commerce.StatusCode;
import com.dravidor.commerce.ads.ad.AbsInterstitialAd;
import com.dravidor.commerce.base.AbstractAd;
import com.dravidor.commerce.config.AdConfigWrapper;
import com.dravidor.commerce.config.adscfg.MoPubAdConfig;
import com.dravidor.log.LogUtil;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialAd extends AbsInterstitialAd {
	/**
	 * Holds the SDK instance once the listener reports loaded or failed; until then it is null,
	 * which destroy and getAd allow for.
	 */
	private MoPubInterstitial interstitial;
	
	public MoPubInterstitialAd(AdConfigWrapper info) {
		super(info);
	}
	
    @Override
    public void show() {
    	// Relies on a load having already reported, since only the listener sets interstitial.
    	interstitial.show();
    }
    
	@Override
	protected void loadAdbean(final AbstractAd.AdCallback listener) {
        // All SDK work runs inside this posted Runnable on the main thread, so loadAdbean returns
        // before any result and every callback arrives later.
        Handler handler = new Handler(Looper.getMainLooper());
        final String adUnitId = getAdUnitId();
        handler.post(new Runnable() {
            @Override public void run() {
            	MoPubInitializer.init(mAdContext, getAdUnitId());
                
    			Activity activity = mAdContext.getActivity();
    			// Without an Activity the MoPubInterstitial can't be built, so the load fails at
    			// once with INVALID_PARAMS and no SDK object is created.
    			if (activity == null) {
    				LogUtil.error(getPosition(), "loadMoPubInterstitial fail AbsInterstitialAd needs Activity!");
    				listener.onAdFailed(MoPubInterstitialAd.this, StatusCode.INVALID_PARAMS.appendExtraMsg("InterstitialAd needs Activity"));
    				return;
    			}
    			
    			// Keywords stay null when no MoPub config is present, and that null is passed
    			// straight to setKeywords.
    			String mKeywords = null;
    			MoPubAdConfig mMoPubAdConfig = mAdsConfigWrapper.getAdsConfig().mMoPubAdConfig;
    			if (mMoPubAdConfig != null) {
    				mKeywords = mMoPubAdConfig.mKeyWords;
    			}
    			
    			MoPubInterstitial mInterstitial = null;
    			// Throwable is caught so that SDK construction errors are logged and reported as a
    			// failed load rather than thrown on the main thread.
    			try {
    				mInterstitial = new MoPubInterstitial(activity, adUnitId);
				} catch (Throwable e) {
                	LogUtil.error(getPosition(), "loadMoPubInterstitial(Throwable):" + e);
                	listener.onAdFailed(MoPubInterstitialAd.this, StatusCode.RUNTIME_EXCEPTION.appendExtraThrowable(e));
                }
    			
    			// Null here only after the catch above, which has already reported
    			// RUNTIME_EXCEPTION, so this path just logs and stops.
    			if (mInterstitial == null) {
                	LogUtil.error(getPosition(), "loadMoPubInterstitial(MoPubInterstitial Failed to load Ad");
                	return;
                }
    			
    			mInterstitial.setKeywords(mKeywords);
    			mInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
    	
    				// Lets the callback hear at most one of loaded or failed for this SDK object,
    				// whichever the SDK raises first.
    				private boolean loaded = false;
    	    		@Override
    				public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
    	    			if (!loaded) {
    	    				loaded = true;
    	    				LogUtil.info(getPosition(), "loadMoPubInterstitial(onAdLoaded)");
    	    				interstitial = moPubInterstitial;
    	    				listener.onAdLoaded(MoPubInterstitialAd.this);
    	    			}
    				}
    				
    				@Override
    				public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode errorCode) {
    					if (!loaded) {
    	    				loaded = true;
    						interstitial = moPubInterstitial;
    						// A null error code becomes an empty message, still reported as
    						// NO_FILL.
    						String errorMsg = errorCode != null ? errorCode.toString() : "";
    						LogUtil.error(getPosition(), "loadMoPubInterstitial(Failed to load Ad)" + ", errorMsg:" + errorMsg + ")");
    						listener.onAdFailed(MoPubInterstitialAd.this, StatusCode.NO_FILL.appendExtraMsg(errorMsg));
    	    			}
    				}
    				
    				// Dismissed, clicked and shown have no guard and are forwarded each time the
    				// SDK raises them.
    				@Override
    				public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
    					LogUtil.debug(getPosition(), "loadMoPubInterstitial onInterstitialDismissed");
    					listener.onAdClosed(MoPubInterstitialAd.this);
    				}
    	
    				@Override
    				public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
    					LogUtil.debug(getPosition(), "loadMoPubInterstitial onInterstitialClicked");
    					listener.onAdClicked(MoPubInterstitialAd.this);
    				}
    				
    				@Override
    				public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
    					LogUtil.debug(getPosition(), "loadMoPubInterstitial onInterstitialShown");
    					listener.onAdShown(MoPubInterstitialAd.this);
    				}
    	
    			});
    			
    			// A load that throws is reported as RUNTIME_EXCEPTION; failures the SDK reports
    			// itself arrive through onInterstitialFailed instead.
    			try {
    				mInterstitial.load();
				} catch (Throwable e) {
                	LogUtil.error(getPosition(), "loadMoPubInterstitial(Exception):" + e);
                	listener.onAdFailed(MoPubInterstitialAd.this, StatusCode.RUNTIME_EXCEPTION.appendExtraThrowable(e));
                }
            }
        });
	}
	
	@Override
	public boolean checkLoadAdEnv(Context context) {
		try {
			// Looked up by reflection so a build without the MoPub SDK yields false here; any
			// Throwable, a missing class included, counts as absent.
			Class<?> clz = Class.forName("com.mopub.mobileads.MoPubInterstitial");
			LogUtil.info(this.getPosition(), "loadMoPub", "com.mopub.mobileads.MoPubInterstitial", ", ", clz.getName());
			return true;
		} catch (Throwable e) {
			LogUtil.error(this.getPosition(), "loadMoPub", "com.mopub.mobileads.MoPubInterstitial", " not exist!");
		}
		return false;
	}
	
	@Override
	public void destroy() {
		if (interstitial != null) {
			interstitial.destroy();
		}
	}
	
	@Override
	public Object getAd() {
		// The SDK object from the last loaded or failed report, or null before one.
		return interstitial;
	}
}
