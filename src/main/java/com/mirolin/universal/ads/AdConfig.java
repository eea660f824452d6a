/*
 * Plain settings holder read by UniversalBanner and UniversalInterstitial when they load.
 */
package com.mirolin.universal.ads;

/**
 * The ad unit of each network and which network is asked first.
 */
public class AdConfig {
    public String admobID;
    public String fanID;
    public boolean showAdmobFirst;
}
