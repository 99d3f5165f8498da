/*
 * Rewarded video ad backed by the VideoAd SDK object. loadAdbean registers a listener and starts a
 * load on the main thread. The listener turns SDK events into AdCallback calls and records the
 * placement id reported as ready, which show then needs to check readiness and display.
 * checkLoadAdEnv reports whether the SDK class can be loaded.
 */
package com.dravidor.commerce.ads.aiming;

import android.content.Context;

import com.dravidor.commerce.StatusCode;
import com.dravidor.commerce.ads.ad.AbsVideo;
import com.dravidor.commerce.base.AbstractAd;
import com.dravidor.commerce.config.AdConfigWrapper;
import com.dravidor.commerce.thread.ThreadExecutorProxy;
import com.dravidor.log.LogUtil;
import com.norlanex.mdt.sdk.ad.videoad.VideoAd;
import com.norlanex.mdt.sdk.ad.videoad.VideoAdListener;

public class AimingVideoAd extends AbsVideo {
    private VideoAd videoAd;

    /**
     * Written only by onAdReady, so it stays null until a load has succeeded at least once.
     */
    private String placementId;

    public AimingVideoAd(AdConfigWrapper adConfigWrapper) {
        super(adConfigWrapper);
    }

    @Override
    public void show() {
        LogUtil.error(getPosition(), "loadAdTimingVideoAd show mVideoAd.isReady(mPlacementId)=" + (videoAd != null && videoAd.isReady(placementId)));
        // The ad is shown only when the SDK reports one ready for the placement recorded by
        // onAdReady; otherwise the call is ignored.
        if (videoAd != null && videoAd.isReady(placementId)) {
            videoAd.showAd(mAdContext.getContext(), placementId);
        }
    }

    @Override
    protected void loadAdbean(final AbstractAd.AdCallback callback){
        ThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Each load fetches the instance again and installs a new listener bound to this
                // load's callback.
                videoAd = VideoAd.getInstance();
                videoAd.setListener(new VideoAdListener() {
                    @Override
                    public void onAdReady(String placementId) {
                        AimingVideoAd.this.placementId = placementId;
                        LogUtil.info(getPosition(), "loadAdTimingVideoAd onAdReady 广告加载成功");
                        callback.onAdLoaded(AimingVideoAd.this);
                    }

                    @Override
                    public void onAdClicked(String placementId) {
                        LogUtil.info(getPosition(), "loadAdTimingVideoAd 广告点击 onAdClicked");
                        callback.onAdClicked(AimingVideoAd.this);
                    }

                    @Override
                    public void onAdFailed(String placementId, int errorCode) {
                        LogUtil.error(getPosition(), "loadAdTimingVideoAd", "广告加载失败 errorCode=" + errorCode);
                        // Every SDK error code becomes NO_FILL for the callback; the code itself
                        // reaches only the log.
                        callback.onAdFailed(AimingVideoAd.this, StatusCode.NO_FILL);
                    }

                    @Override
                    public void onAdClosed(String placementId) {
                        LogUtil.info(getPosition(), "loadAdTimingVideoAd 广告关闭 onAdClosed");
                        // Closing reports both the generic close and the rewarded-video close, in
                        // that order.
                        callback.onAdClosed(AimingVideoAd.this);
                        callback.onRewardedVideoAdClosed();

                    }

                    @Override
                    public void onAdRewarded(String placementId) {
                        LogUtil.info(getPosition(), "loadAdTimingVideoAd 广告播放完成 onAdRewarded");
                        callback.onRewarded();
                    }
                });

                LogUtil.info(getPosition(), "loadAdTimingVideoAd start loadAd");
                // Loading uses the configured ad unit id, while show later uses the placement id
                // handed to onAdReady.
                videoAd.loadAd(mAdContext.getContext(), getAdUnitId(), "Incentive VideoAd");
            }

        });
    }

    @Override
    public boolean checkLoadAdEnv(Context context) {
        try {
            // The reflective lookup only checks that the SDK class can be loaded; any Throwable,
            // including NoClassDefFoundError, yields false.
            Class<?> ldClass = Class.forName("com.norlanex.mdt.sdk.ad.videoad.VideoAd");
            LogUtil.info(getPosition(), "loadAdTimingVideoAd", "com.norlanex.mdt.sdk.ad.videoad.VideoAd", ", ", ldClass.getName());
            return true;
        } catch (Throwable throwable) {
            LogUtil.error(getPosition(), "loadAdTimingVideoAd", "com.norlanex.mdt.sdk.ad.videoad.VideoAd", " not exist!");
            return false;
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public Object getAd() {
        return videoAd;
    }
}
