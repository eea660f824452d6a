/*
 * Stores a context and endpoint for the ads library, then offers chainable methods that record
 * test device IDs in LibConfig; FAN IDs also go straight to AdSettings, while AdMob IDs take
 * effect only in requests built later.
 */
package com.mirolin.universal.ads;

import android.content.Context;

import com.facebook.ads.AdSettings;

public class UniversalAdsCenter {

    private static UniversalAdsCenter instance;
    private static Context context;

    private UniversalAdsCenter() {
    }

    public static void initialize(Context context, String URL_ENP_POINT) {
        UniversalAdsCenter.context = context;
        LibConfig.getInstance().URL_END_POINT = URL_ENP_POINT;
    }

    public static UniversalAdsCenter getInstance() {
        if (instance == null) {
            instance = new UniversalAdsCenter();
        }
        return instance;
    }

    public UniversalAdsCenter addAdmobTestDevice(String deviceId) {
        LibConfig.getInstance().listAdmobTestDevices.add(deviceId);
        // Returns the shared instance, the same object as this when reached through getInstance().
        return instance;
    }

    public UniversalAdsCenter addFANTestDevice(String deviceId) {
        LibConfig.getInstance().listFANTestDevices.add(deviceId);
        AdSettings.addTestDevice(deviceId);
        return instance;
    }
}
