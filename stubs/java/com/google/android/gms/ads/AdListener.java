/*
 * Stand-in for Google Mobile Ads' AdListener. Google Mobile Ads is not served here and an ad
 * service is not rebuilt: in this stand-in no ad ever fills (see AdLoader and InterstitialAd).
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
