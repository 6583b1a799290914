/*
 * Decodes the picture into a mutable ARGB_8888 copy, shows it, and clears pixels along each finger
 * stroke with a paint in CLEAR mode. The touch listener turns view coordinates into bitmap
 * coordinates through the inverse of the image matrix, so the stroke lands under the finger
 * however the view scales the picture. The done button writes that same bitmap out as a PNG and
 * passes its file URI on. If opening the picture fails with an IOException, the screen closes.
 */
package com.dalladex.manmustachebeard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the picture whose URI comes in the imageToShare-uri extra; a finger dragged over it makes
 * what it passes over transparent. Done saves the result in the Mustache Changer folder and opens
 * ShareImage with it, as the editor's share does.
 */
public class Eraser extends Activity {

    Bitmap erased;
    ImageView eraseImage;
    Paint eraserPaint;
    float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eraser);

        eraseImage = (ImageView) findViewById(R.id.eraseimage);
        Uri imageUri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
        try (InputStream in = getContentResolver().openInputStream(imageUri)) {
            // The copy gives a mutable bitmap with an alpha channel, which the Canvas drawing
            // below needs; BitmapFactory returns immutable bitmaps by default.
            erased = BitmapFactory.decodeStream(in).copy(Bitmap.Config.ARGB_8888, true);
        } catch (IOException e) {
            e.printStackTrace();
            finish();
            return;
        }
        eraseImage.setImageBitmap(erased);

        eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR makes the covered pixels fully transparent rather than painting a colour.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        // The width is in bitmap pixels, because lines are drawn on the bitmap itself: a stroke
        // along y = 100 clears rows 80 to 120.
        eraserPaint.setStrokeWidth(40);

        eraseImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // the touch point in the bitmap's own coordinates
                float[] point = {event.getX(), event.getY()};
                Matrix viewToBitmap = new Matrix();
                eraseImage.getImageMatrix().invert(viewToBitmap);
                viewToBitmap.mapPoints(point);
                // A down only records its point. Each later event draws a line from the last
                // point, so a drag from x 20 to x 300 in a single move still clears the whole
                // span.
                if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
                    new Canvas(erased).drawLine(lastX, lastY, point[0], point[1], eraserPaint);
                    eraseImage.invalidate();
                }
                lastX = point[0];
                lastY = point[1];
                return true;
            }
        });

        findViewById(R.id.erase_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File folder = new File(Environment.getExternalStorageDirectory() + "/Mustache Changer");
                folder.mkdirs();
                // The timestamp in the name makes each save a new file.
                File imageFile = new File(folder, String.format("%s_%d.png", "Mustache_Changer_Erased", System.currentTimeMillis()));
                try (FileOutputStream out = new FileOutputStream(imageFile)) {
                    erased.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                Intent intent = new Intent(Eraser.this, ShareImage.class);
                intent.putExtra("imageToShare-uri", Uri.fromFile(imageFile).toString());
                startActivity(intent);
            }
        });
    }
}
