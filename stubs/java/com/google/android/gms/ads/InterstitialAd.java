/*
 * Stand-in for Google Mobile Ads' InterstitialAd. Google Mobile Ads is not served here and an ad
 * service is not rebuilt: no ad ever fills, so isLoaded() stays false and each load ends in the
 * listener's onAdFailedToLoad, posted to the main thread; the listener is read when that runs,
 * since callers set it after loadAd.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * The unit id is ignored here, unlike the real class, which uses it for loads.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
