/*
 * Stand-in for the Google Mobile Ads SDK's reward (what a watched rewarded ad earns).
 */
package com.google.android.gms.ads.rewarded;

/**
 * Carries no type or amount, unlike the SDK's.
 */
public class RewardItem {
}
