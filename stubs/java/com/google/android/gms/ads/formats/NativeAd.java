/*
 * Stand-in for Google Mobile Ads' NativeAd, for its Image type. Google Mobile Ads is not served
 * here and an ad service is not rebuilt.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
