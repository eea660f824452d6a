/*
 * Single-method callback; UniversalInterstitial runs it at most once per showAd.
 */
package com.mirolin.universal.ads;

/**
 * What to do once an ad step is over.
 */
public interface AdCallback {
    void doNext();
}
