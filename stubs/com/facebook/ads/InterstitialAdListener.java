/*
 * Stand-in for Facebook Audience Network's InterstitialAdListener (the ad SDK is not rebuilt here).
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDismissed(Ad ad);
}
