/*
 * Stand-in for Google Mobile Ads' UnifiedNativeAd: the ad's parts that the app shows. Google
 * Mobile Ads is not served here and an ad service is not rebuilt; in this stand-in no ad ever
 * fills, so the service never makes one.
 */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd);
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract NativeAd.Image getIcon();

    public abstract void destroy();
}
