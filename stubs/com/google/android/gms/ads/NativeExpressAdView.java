/*
 * Stand-in for Google Mobile Ads' NativeExpressAdView (the ad SDK is not rebuilt here); the app
 * only declares fields of this type.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {
    public NativeExpressAdView(Context context) {
        super(context);
    }
}
