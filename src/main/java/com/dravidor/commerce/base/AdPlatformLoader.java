/*
 * Per-platform factory: given a config and a listener, it builds the matching ad and starts its
 * load.
 */
package com.dravidor.commerce.base;

import com.dravidor.commerce.AdListenr;
import com.dravidor.commerce.config.AdConfigWrapper;

/**
 * Creates and loads the ad a config asks for on one ad platform.
 */
public interface AdPlatformLoader {

    void load(AdConfigWrapper adsConfig, AdListenr adListener);
}
