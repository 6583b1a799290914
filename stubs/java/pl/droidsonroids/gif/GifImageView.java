/*
 * Stand-in for android-gif-drawable's GifImageView. The library is served only as an AAR whose
 * GIF decoder is native code built for Android devices, which can't load on this JVM host: here
 * it is a plain ImageView.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
