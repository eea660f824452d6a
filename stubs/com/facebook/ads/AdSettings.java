/*
 * Stand-in for Facebook Audience Network's AdSettings (the ad SDK is not rebuilt here): keeps the
 * test devices.
 */
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    private static final Set<String> testDevices = new HashSet<>();

    public static void addTestDevice(String deviceIdHash) {
        // The id is kept but never read, so it changes no load, unlike Audience Network, which
        // then serves that device test ads.
        testDevices.add(deviceIdHash);
    }
}
