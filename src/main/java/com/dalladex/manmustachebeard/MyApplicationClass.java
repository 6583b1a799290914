/*
 * The fields are static, so every activity in the process shares them; both stay null until some
 * code sets them.
 */
package com.dalladex.manmustachebeard;

import android.app.Application;

import com.google.android.gms.ads.InterstitialAd;

/**
 * The application: holds what both screens share, the test-device id given to the ad requests
 * and the interstitial that MainNewActivity or Imageselection loaded.
 */
public class MyApplicationClass extends Application {

    public static String hashCode;
    public static InterstitialAd interstitialAd_admob;
}
