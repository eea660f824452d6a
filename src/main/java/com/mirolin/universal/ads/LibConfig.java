/*
 * Holds the ads configuration in one lazily created shared instance: lists of AdMob and FAN test
 * device IDs plus an endpoint string, with the AdMob IDs copied into each new AdMob request built
 * from it.
 */
package com.mirolin.universal.ads;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

class LibConfig {
    public List<String> listAdmobTestDevices;
    public List<String> listFANTestDevices;
    public String URL_END_POINT;

    private static LibConfig instance;

    private LibConfig() {
        listAdmobTestDevices = new ArrayList<>();
        listFANTestDevices = new ArrayList<>();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized LibConfig getInstance() {
        if (instance == null) {
            instance = new LibConfig();
        }
        return instance;
    }

    /**
     * A new AdMob request that carries every AdMob test device added so far.
     */
    public AdRequest newAdmobRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        for (String deviceId : listAdmobTestDevices) {
            builder.addTestDevice(deviceId);
        }
        return builder.build();
    }
}
