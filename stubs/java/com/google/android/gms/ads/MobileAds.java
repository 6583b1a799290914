/*
 * Stand-in for Google Mobile Ads' MobileAds. Google Mobile Ads is not served here and an ad
 * service is not rebuilt: there is nothing to initialize.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
