/*
 * Carries one ad's settings from the app to the ad classes. Position, unit id and type are fixed
 * at construction, the click type can change later and is kept as its int value, and network
 * settings are assigned to public fields.
 */
package com.dravidor.commerce.config.newscfgtr;

import com.dravidor.commerce.config.adscfg.AdTimingAdConfig;
import com.dravidor.commerce.config.adscfg.AdmobAdConfig;
import com.dravidor.commerce.config.adscfg.GoogleAdConfig;
import com.dravidor.commerce.config.adscfg.MoPubAdConfig;
import com.dravidor.commerce.config.adscfg.OguryAdConfig;

/**
 * The config of one ad: its unit id, type (1 banner, 2 interstitial, 3 native, 4 video, 5 medium
 * rectangle, 6 smart banner), slot position, native click type and the networks' own settings
 * (each null when not given).
 */
public class AdsConfigTrs {

    /**
     * Which parts of a native ad open it when clicked.
     */
    public enum ClickType {
        /**
         * These ints are what getAdClickType returns; e.g. setAdClickType(ClickType.PIC_BT) makes
         * it return 2.
         */
        ALL_ELEMENT(0), PIC_BT_ICON(1), PIC_BT(2), PIC(3), ICON(4), BT(5), ALL_POSITION(6);

        private final int value;

        ClickType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final int position;
    private final String adUnitId;
    private final int adType;
    /**
     * Without a setAdClickType call the value is 0, which is ALL_ELEMENT.
     */
    private int adClickType = ClickType.ALL_ELEMENT.getValue();

    public GoogleAdConfig mGoogleAdConfig;
    public AdmobAdConfig mAdmobAdConfig;
    public AdTimingAdConfig mAdTimingAdConfig;
    public MoPubAdConfig mMoPubAdConfig;
    public OguryAdConfig mOguryAdConfig;

    public AdsConfigTrs(int position, String adUnitId, int adType) {
        this.position = position;
        this.adUnitId = adUnitId;
        this.adType = adType;
    }

    public int getPosition() {
        return position;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public int getAdType() {
        return adType;
    }

    public int getAdClickType() {
        return adClickType;
    }

    /**
     * A null argument throws NullPointerException from getValue and leaves the old value in place.
     */
    public void setAdClickType(ClickType clickType) {
        adClickType = clickType.getValue();
    }
}
