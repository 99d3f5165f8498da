/*
 * Stand-in for the Google Mobile Ads SDK's reward item (what a watched rewarded video earns).
 */
package com.google.android.gms.ads.reward;

/**
 * Carries no type or amount, unlike the SDK's.
 */
public final class RewardItem {
}
