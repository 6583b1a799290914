/*
 * Stand-in for Google Mobile Ads' UnifiedNativeAdView: a plain FrameLayout that takes the ad and
 * its asset views. Google Mobile Ads is not served here and an ad service is not rebuilt, so
 * nothing tracks clicks or impressions.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void setIconView(View view) {
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
