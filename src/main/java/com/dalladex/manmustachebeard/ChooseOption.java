/*
 * Starts a system picker for any image type and, when it answers with a URI, passes that URI as a
 * string to Imageselection; the request code ties the answer to the pick made here.
 */
package com.dalladex.manmustachebeard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Lets the user pick a photo from the gallery and opens the editor with the photo's URI, as a
 * string, in the image_Uri extra. A cancelled pick opens nothing.
 */
public class ChooseOption extends AppCompatActivity {

    /**
     * The request code that onActivityResult matches; results for any other code are ignored here.
     */
    private static final int IMAGE_GALLERY_REQUEST = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_option);

        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), IMAGE_GALLERY_REQUEST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must hold: a cancelled pick returns RESULT_CANCELED and may carry no
        // data, so nothing opens.
        if (requestCode == IMAGE_GALLERY_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(this, Imageselection.class);
            // The URI travels as a string, so the editor must parse it back.
            intent.putExtra("image_Uri", data.getData().toString());
            startActivity(intent);
        }
    }
}
