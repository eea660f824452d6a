/*
 * Loads one full-screen ad, trying the network named by showAdmobFirst first and the other one
 * once if that fails. Loading and showing are separate steps: loadAd starts the requests, and
 * showAd stores the callback and shows whichever ad is ready. The close handlers of both networks
 * lead to doNext, which hands control back to the caller.
 */
package com.mirolin.universal.ads;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * An interstitial from the network asked first, or from the other one when that fails to load.
 * showAd runs the callback once the shown ad closes, or at once when no ad is loaded.
 */
public class UniversalInterstitial {
    private Activity activity;
    private AdConfig config;
    private InterstitialAd admobAd;
    private com.facebook.ads.InterstitialAd fanAd;
    private AdCallback callback;

    public UniversalInterstitial(Activity activity, AdConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public void loadAd() {
        if (config.showAdmobFirst) {
            loadAdmob(true);
        } else {
            loadFAN(true);
        }
    }

    private void loadAdmob(final boolean fallBack) {
        admobAd = new InterstitialAd(activity);
        admobAd.setAdUnitId(config.admobID);
        admobAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                doNext();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // After a failure admobAd stays set but not loaded; showAd checks isLoaded, so it
                // never tries to show that ad.
                if (fallBack) {
                    loadFAN(false);
                }
            }
        });
        admobAd.loadAd(LibConfig.getInstance().newAdmobRequest());
    }

    private void loadFAN(final boolean fallBack) {
        fanAd = new com.facebook.ads.InterstitialAd(activity, config.fanID);
        fanAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                doNext();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (fallBack) {
                    loadAdmob(false);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }
        });
        fanAd.loadAd();
    }

    public void showAd(AdCallback callback) {
        this.callback = callback;
        // The AdMob ad is checked first, whichever network was tried first; when neither ad is
        // ready, the callback runs at once.
        if (admobAd != null && admobAd.isLoaded()) {
            admobAd.show();
        } else if (fanAd != null && fanAd.isAdLoaded()) {
            fanAd.show();
        } else {
            doNext();
        }
    }

    /** Runs the pending callback once. */
    private void doNext() {
        // The field is cleared before the callback runs, so a second close event, or a callback
        // that calls showAd again, cannot run the same step twice.
        AdCallback next = callback;
        callback = null;
        if (next != null) {
            next.doNext();
        }
    }

    public void onDestroy() {
        if (fanAd != null) {
            fanAd.destroy();
        }
    }
}
