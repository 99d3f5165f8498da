package com.dravidor.commerce.ads.ogury;

import android.app.Activity;

/**
 * Empty host Activity for the AdinCube ads. It is started when the ad context has no Activity;
 * its creation is what the Ogury ads wait for before they init or fetch on it.
 */
public class OneActivity extends Activity {
}
