/*
 * Stand-in for Facebook Audience Network's AdError (the ad SDK is not rebuilt here).
 */
package com.facebook.ads;

public class AdError {
    /**
     * Unlike Audience Network's NO_FILL, this one carries no error code or message.
     */
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
