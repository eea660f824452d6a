/*
 * Stand-in for Facebook Audience Network's InterstitialAd (the ad SDK is not rebuilt here): never
 * loaded; every load reports a no-fill error to its listener.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, AdError.NO_FILL);
        }
    }

    /**
     * Always false here, whereas Audience Network turns it true once a load succeeds.
     */
    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    @Override
    public void destroy() {
        adListener = null;
    }
}
