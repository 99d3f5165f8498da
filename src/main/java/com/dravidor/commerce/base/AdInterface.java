/*
 * The format-independent contract the app uses for every ad; AbstractAd implements it for all
 * formats.
 */
package com.dravidor.commerce.base;

import com.dravidor.commerce.AdListenr;

/**
 * One ad as the app sees it: load it, show it (full-screen formats), take its view or object, and
 * release it.
 */
public interface AdInterface {

    void loadAd(AdListenr listener);

    void show();

    Object getAd();

    void destroy();
}
