/*
 * Stand-in for Google Mobile Ads' AdRequest. Google Mobile Ads is not served here and an ad
 * service is not rebuilt: a request carries nothing, and no ad ever fills.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        /**
         * The device id is ignored here, unlike the real builder.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
