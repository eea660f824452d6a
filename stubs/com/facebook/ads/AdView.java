/*
 * Stand-in for Facebook Audience Network's AdView (the ad SDK is not rebuilt here): an empty view
 * whose every load reports a no-fill error to its listener.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Fails at once with NO_FILL inside this call, whereas Audience Network fetches an ad
     * asynchronously and can call onAdLoaded.
     */
    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, AdError.NO_FILL);
        }
    }

    @Override
    public void destroy() {
        adListener = null;
    }
}
