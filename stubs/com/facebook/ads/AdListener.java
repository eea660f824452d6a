/*
 * Stand-in for Facebook Audience Network's AdListener (the ad SDK is not rebuilt here).
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);
}
