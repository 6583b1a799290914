/*
 * Stand-in for Google Mobile Ads' VideoOptions. Google Mobile Ads is not served here and an ad
 * service is not rebuilt: the options are taken and unused, since no ad ever fills.
 */
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
