/*
 * Stand-in for Facebook Audience Network's AdSize (the ad SDK is not rebuilt here).
 */
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
