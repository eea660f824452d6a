/*
 * Stand-in for Google Mobile Ads' AdListener (the ad SDK is not rebuilt here).
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
