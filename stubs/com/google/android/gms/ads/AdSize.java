/*
 * Stand-in for Google Mobile Ads' AdSize (the ad SDK is not rebuilt here).
 */
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Carries no width or height, unlike the real BANNER, which is 320 by 50.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
