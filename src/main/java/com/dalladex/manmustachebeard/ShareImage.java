/*
 * Parses the URI extra, shows the picture it points to, and on the share button sends the same URI
 * to a chooser of apps that accept images.
 */
package com.dalladex.manmustachebeard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the saved picture whose URI comes in the imageToShare-uri extra, and shares it with other
 * apps.
 */
public class ShareImage extends Activity {

    /**
     * Kept in a field so the click listener sends the same URI that the screen shows.
     */
    Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_image);

        imageUri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
        ((ImageView) findViewById(R.id.shareimage)).setImageURI(imageUri);

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                // The Uri object goes in EXTRA_STREAM, and receiving apps read the image from it.
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });
    }
}
