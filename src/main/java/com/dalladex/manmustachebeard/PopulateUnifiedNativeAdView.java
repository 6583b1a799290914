/*
 * All the work happens in the constructor: it finds the headline, body, button and icon views in
 * the ad view, fills them from the ad, then attaches the ad. The object keeps no state afterwards.
 */
package com.dalladex.manmustachebeard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Fills the native ad view (layout ad_app_install) from a loaded ad: the parts that the ad lacks
 * are hidden. The asset views are registered with the ad view before the ad is handed to it.
 */
public class PopulateUnifiedNativeAdView {

    public PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        TextView headline = (TextView) adView.findViewById(R.id.ad_headline);
        TextView body = (TextView) adView.findViewById(R.id.ad_body);
        Button callToAction = (Button) adView.findViewById(R.id.ad_call_to_action);
        ImageView icon = (ImageView) adView.findViewById(R.id.ad_app_icon);
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setIconView(icon);

        headline.setText(nativeAd.getHeadline());
        show(body, nativeAd.getBody());
        show(callToAction, nativeAd.getCallToAction());
        // A missing icon is set to GONE, which frees its space, while missing texts are set to
        // INVISIBLE and keep theirs.
        if (nativeAd.getIcon() == null) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageDrawable(nativeAd.getIcon().getDrawable());
            icon.setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * The text is set even when it is null, so a reused view never keeps the text of an earlier
     * ad.
     */
    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null ? View.INVISIBLE : View.VISIBLE);
    }
}
