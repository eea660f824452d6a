/*
 * Loads a banner from one of two ad networks into a RelativeLayout. loadAd starts the network
 * named by showAdmobFirst with fallback allowed. On failure, that network's handler removes and
 * destroys the failed view, clears the field and loads the other network with fallback off, so at
 * most two loads happen and they never bounce back and forth. The activity's lifecycle calls go to
 * onResume, onPause and onDestroy.
 */
package com.mirolin.universal.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * A banner in the container from the network asked first; when that one fails to load, the other
 * network's banner takes its place.
 */
public class UniversalBanner {
    private Activity activity;
    private AdConfig config;
    private RelativeLayout container;
    private AdView admobView;
    private com.facebook.ads.AdView fanView;

    public UniversalBanner(Activity activity, AdConfig config, RelativeLayout container) {
        this.activity = activity;
        this.config = config;
        this.container = container;
    }

    public void loadAd() {
        if (config.showAdmobFirst) {
            loadAdmob(true);
        } else {
            loadFAN(true);
        }
    }

    /**
     * fallBack is true only for the first network tried; the call made from a failure passes
     * false.
     */
    private void loadAdmob(final boolean fallBack) {
        admobView = new AdView(activity);
        admobView.setAdSize(AdSize.BANNER);
        admobView.setAdUnitId(config.admobID);
        admobView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (fallBack) {
                    // The failed view is removed and its field cleared, so the lifecycle calls and
                    // onDestroy skip it.
                    container.removeView(admobView);
                    admobView.destroy();
                    admobView = null;
                    loadFAN(false);
                }
            }
        });
        // The view is added before the load starts, so it sits in the container while the request
        // runs.
        container.addView(admobView);
        admobView.loadAd(LibConfig.getInstance().newAdmobRequest());
    }

    private void loadFAN(final boolean fallBack) {
        fanView = new com.facebook.ads.AdView(activity, config.fanID, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        fanView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (fallBack) {
                    container.removeView(fanView);
                    fanView.destroy();
                    fanView = null;
                    loadAdmob(false);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }
        });
        container.addView(fanView);
        fanView.loadAd();
    }

    public void onResume() {
        // Only the AdMob view is resumed and paused here; the null check covers a load that never
        // started or that fell back.
        if (admobView != null) {
            admobView.resume();
        }
    }

    public void onPause() {
        if (admobView != null) {
            admobView.pause();
        }
    }

    public void onDestroy() {
        if (admobView != null) {
            admobView.destroy();
        }
        if (fanView != null) {
            fanView.destroy();
        }
    }
}
