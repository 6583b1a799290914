/*
 * Stand-in for Google Mobile Ads' NativeAdOptions. Google Mobile Ads is not served here and an ad
 * service is not rebuilt: the options are taken and unused, since no ad ever fills.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {

    public static class Builder {

        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
