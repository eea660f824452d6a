/*
 * Lazily created singleton; each getInstance call swaps in the application context of the given
 * context.
 */
package com.prinolin.whiteskin.photoeditor.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class AppStatus {
    private static AppStatus instance;
    private Context context;

    public static synchronized AppStatus getInstance(Context context) {
        if (instance == null) {
            instance = new AppStatus();
        }
        // Keeping the application context means the shared instance keeps no activity alive.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and a missing active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
