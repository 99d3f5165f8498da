/*
 * Adapts the AdInfo held by an AimingNativeAdHolder to NativeAdInterface. Only the title,
 * description and icon URL getters carry data, and all three read from that AdInfo.
 */
package com.dravidor.commerce.ads.aiming;

import android.util.Log;
import android.widget.ImageView;

import com.dravidor.commerce.ads.NativeAdBase;
import com.dravidor.commerce.ads.NativeAdInterface;
import com.norlanex.mdt.sdk.bean.AdInfo;

public class AimingNativeAdWrap implements NativeAdInterface {
    private AimingNativeAdHolder holder;
    private AdInfo nativeInfo;
    public AimingNativeAdWrap(AimingNativeAdHolder holder) {
        Log.d("AtNativeAdWrap", "AtNativeAdWrap: new AtNativeAdWrap");
        this.holder = holder;
        // The AdInfo is captured once here, so a later setInfo on the holder does not change what
        // this wrapper reports. A holder with no info makes each text getter throw
        // NullPointerException.
        this.nativeInfo= holder.getInfo();
    }

    @Override
    public String getTitle() {
        return nativeInfo.getTitle();
    }

    @Override
    public String getDescription() {
        return nativeInfo.getDescription();
    }


    @Override
    public String getIconUrl() {
        return nativeInfo.getIconUrl();
    }

    @Override
    public NativeAdBase.AdImage getIcon() {
        return null;
    }

    @Override
    public void displayIcon(ImageView iconView, NativeAdBase.AdImage defaultIconResource) {
    }

    @Override
    public void displayImage(NativeAdBase.AdImage defaultImageResource, ImageView imageView) {
    }

    @Override
    public NativeAdBase.AdImage getCover() {
        return null;
    }

    @Override
    public String getAdChoicesText() {
        return null;
    }

    @Override
    public String getSocialContext() {
        return null;
    }

    @Override
    public NativeAdBase.AdImage getAdChoicesIcon() {
        return null;
    }

}
