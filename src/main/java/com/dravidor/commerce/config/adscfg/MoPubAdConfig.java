/*
 * Settings read through AdsConfigTrs.mMoPubAdConfig; mKeyWords stays null until set.
 */
package com.dravidor.commerce.config.adscfg;

public class MoPubAdConfig {
    public String mKeyWords;
}
