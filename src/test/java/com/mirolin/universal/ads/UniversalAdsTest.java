/*
 * Checks the ad wrappers under Robolectric with a config holding made-up unit ids: test devices
 * added to the centre reach the request builder, a banner leaves exactly one network's view in its
 * container depending on showAdmobFirst, and an interstitial with nothing loaded runs its callback
 * straight away.
 */
package com.mirolin.universal.ads;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UniversalAdsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Both unit ids are always set; only the order flag differs between the two banner cases.
     */
    private static AdConfig config(boolean admobFirst) {
        AdConfig config = new AdConfig();
        config.admobID = "admob-unit";
        config.fanID = "fan-placement";
        config.showAdmobFirst = admobFirst;
        return config;
    }

    @Test
    public void testDevicesReachTheRequests() {
        UniversalAdsCenter.initialize(activity, "http://127.0.0.1/ads");
        // Test devices are added by chaining after initialize; a request built afterwards must
        // list the Admob device and not the FAN one, so the two lists stay apart.
        UniversalAdsCenter.getInstance().addAdmobTestDevice("ADMOB-DEVICE").addFANTestDevice("FAN-DEVICE");
        assertTrue(LibConfig.getInstance().newAdmobRequest().isTestDevice("ADMOB-DEVICE"));
        assertFalse(LibConfig.getInstance().newAdmobRequest().isTestDevice("FAN-DEVICE"));
    }

    @Test
    public void bannerFallsBackToTheOtherNetwork() {
        RelativeLayout container = new RelativeLayout(activity);
        UniversalBanner banner = new UniversalBanner(activity, config(true), container);
        banner.loadAd();
        // With showAdmobFirst true, loadAd leaves a single view and it is the com.facebook.ads
        // one, so the two networks' views are never kept side by side.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);
        banner.onPause();
        banner.onResume();
        banner.onDestroy();

        container.removeAllViews();
        // The container is cleared by hand first; with the flag false the one view left is the
        // Google AdView.
        new UniversalBanner(activity, config(false), container).loadAd();
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void interstitialWithNoAdRunsTheCallbackAtOnce() {
        UniversalInterstitial interstitial = new UniversalInterstitial(activity, config(true));
        interstitial.loadAd();
        final int[] runs = {0};
        // No ad is loaded, so showAd runs the callback once, inside the call; the one-element
        // array lets the lambda count.
        interstitial.showAd(() -> runs[0]++);
        assertEquals(1, runs[0]);
        interstitial.onDestroy();
    }
}
