/*
 * Robolectric tests of the editor and the screens around it. Each test starts from a fresh editor,
 * opened through the whole app flow on a 600 by 400 photo whose left half is red and right half
 * blue. Helpers read the bitmaps behind image views, tap thumbnails by row and position, build
 * multi-finger motion events and read the overlay's image matrix, so the assertions compare pixels
 * and matrix values rather than view state alone. Timed steps are driven by moving the main
 * looper's clock, 500 ms for a capture.
 */
package com.dalladex.manmustachebeard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    Imageselection editor;
    ImageView photo;
    ImageView overlay;

    @Before
    public void openEditorOnA600x400Photo() throws Exception {
        // Runs before every test, so each test begins in the editor with no overlay chosen.
        editor = AppFlow.openEditor(AppFlow.photo(600, 400));
        photo = editor.findViewById(R.id.bottom);
        overlay = editor.findViewById(R.id.top);
    }

    static Bitmap bitmapOf(ImageView view) {
        // Returns null when the view has no drawable; any drawable of another type would fail the
        // cast.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    boolean shows(ImageView view, int drawable) {
        // Compares pixels against a fresh decode of the resource, because the view may hold a
        // different bitmap object with the same content.
        return bitmapOf(view).sameAs(BitmapFactory.decodeResource(editor.getResources(), drawable));
    }

    ImageView thumbnail(int row, int n) {
        HorizontalScrollView scroll = editor.findViewById(row);
        // Positions count from 1, matching the drawable numbers: n = 5 picks the fifth thumbnail.
        return (ImageView) ((LinearLayout) scroll.getChildAt(0)).getChildAt(n - 1);
    }

    void choose(int row, int n) {
        thumbnail(row, n).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Done, then the capture that runs 500 ms later. */
    void fix() {
        AppFlow.tap(editor, R.id.done);
        // Without moving the clock, the delayed capture would not have run by the time the test
        // reads the photo.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void chooseOptionPicksAPhotoAndOpensTheEditorWithItsUri() throws Exception {
        Uri picked = AppFlow.photo(60, 40);
        AppFlow.grantStorage();
        MainNewActivity home = AppFlow.launch();
        AppFlow.tap(home, R.id.startButton);
        ChooseOption choose = AppFlow.next(home, ChooseOption.class);
        AppFlow.tap(choose, R.id.gallery);
        Intent chooser = shadowOf(choose).getNextStartedActivity();
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A cancelled pick with no data must start nothing.
        shadowOf(choose).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(choose).getNextStartedActivity());

        AppFlow.tap(choose, R.id.gallery);
        chooser = shadowOf(choose).getNextStartedActivity();
        shadowOf(choose).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        Imageselection opened = AppFlow.next(choose, Imageselection.class);
        assertEquals(picked.toString(), opened.getIntent().getStringExtra("image_Uri"));
        // The photo's top left is red, so a red pixel at (10, 10) shows that the picked file was
        // loaded.
        assertEquals(0xFFFF0000, bitmapOf(opened.findViewById(R.id.bottom)).getPixel(10, 10));

        AppFlow.tap(choose, R.id.gallery);
        chooser = shadowOf(choose).getNextStartedActivity();
        // A URI to a file that does not exist: the editor still starts, but then finishes itself.
        shadowOf(choose).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse(picked + ".gone")));
        assertTrue(AppFlow.next(choose, Imageselection.class).isFinishing());
    }

    @Test
    public void opensWithThePhotoFittedAndBothRowsBuilt() {
        Bitmap shown = bitmapOf(photo);
        // Fitting 600 by 400 to a width of 320 gives a height of 400 * 320 / 600 = 213.3,
        // truncated to 213.
        assertEquals(320, shown.getWidth());
        assertEquals(213, shown.getHeight());
        // Scaling keeps the two halves: x 10 is in the red half and x 310 in the blue one.
        assertEquals(0xFFFF0000, shown.getPixel(10, 100));
        assertEquals(0xFF0000FF, shown.getPixel(310, 100));
        for (int row : new int[]{R.id.scrollViewImages, R.id.scrollViewImages_mustache}) {
            HorizontalScrollView scroll = editor.findViewById(row);
            // Both rows hold 38 thumbnails and start out hidden.
            assertEquals(38, ((LinearLayout) scroll.getChildAt(0)).getChildCount());
            assertEquals(View.INVISIBLE, scroll.getVisibility());
        }
        assertTrue(thumbnail(R.id.scrollViewImages, 38).getDrawable() instanceof BitmapDrawable);
        assertFalse(editor.isAdShown);
    }

    @Test
    public void eachRowButtonTogglesItsRowAndHidesTheOther() {
        View beards = editor.findViewById(R.id.scrollViewImages);
        View mustaches = editor.findViewById(R.id.scrollViewImages_mustache);
        AppFlow.tap(editor, R.id.selectsuitbutton);
        assertEquals(View.VISIBLE, beards.getVisibility());
        AppFlow.tap(editor, R.id.select_mustache);
        assertEquals(View.INVISIBLE, beards.getVisibility());
        assertEquals(View.VISIBLE, mustaches.getVisibility());
        AppFlow.tap(editor, R.id.selectsuitbutton);
        assertEquals(View.INVISIBLE, mustaches.getVisibility());
        // A second tap on the same button closes its row again.
        AppFlow.tap(editor, R.id.selectsuitbutton);
        assertEquals(View.INVISIBLE, beards.getVisibility());
    }

    @Test
    public void aThumbnailPutsItsOverlayOnThePhotoAndIsHighlighted() {
        TextView doneText = editor.findViewById(R.id.done_text);
        choose(R.id.scrollViewImages, 5);
        assertTrue(shows(overlay, R.drawable.beard_5));
        // The done label follows the row the overlay came from.
        assertEquals("Fix Beard", doneText.getText().toString());
        assertTrue(((BitmapDrawable) thumbnail(R.id.scrollViewImages, 5).getBackground()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(editor.getResources(), R.drawable.transparent_bg)));

        choose(R.id.scrollViewImages_mustache, 38);
        assertTrue(shows(overlay, R.drawable.mustache_38));
        assertEquals("Fix Mustache", doneText.getText().toString());
        // Choosing from the other row clears the earlier highlight.
        assertNull(thumbnail(R.id.scrollViewImages, 5).getBackground());
    }

    @Test
    public void flipMirrorsTheOverlayAndBackButNotOnceFixed() {
        AppFlow.tap(editor, R.id.flipview);
        // With no overlay chosen, flip changes nothing and the icon stays flip_2.
        assertNull(bitmapOf(overlay));
        ImageView flip = editor.findViewById(R.id.flipview);
        assertTrue(shows(flip, R.drawable.flip_2));

        choose(R.id.scrollViewImages, 2);
        Bitmap original = bitmapOf(overlay);
        AppFlow.tap(editor, R.id.flipview);
        Bitmap mirrored = bitmapOf(overlay);
        assertTrue(shows(flip, R.drawable.flip_1));
        for (int x : new int[]{60, 200, 330}) {
            // Mirroring maps column x to width - 1 - x; three columns across the bitmap are
            // checked on row 100.
            assertEquals(original.getPixel(x, 100), mirrored.getPixel(original.getWidth() - 1 - x, 100));
        }
        assertFalse(original.sameAs(mirrored));
        AppFlow.tap(editor, R.id.flipview);
        // Flipping back restores the very same bitmap object, not a copy.
        assertSame(original, bitmapOf(overlay));
        assertTrue(shows(flip, R.drawable.flip_2));

        fix();
        // Once fixed, the overlay is gone, so flip does nothing; after undo, flip still shows
        // nothing and the icon returns to flip_2.
        AppFlow.tap(editor, R.id.flipview);
        assertNull(bitmapOf(overlay));
        AppFlow.tap(editor, R.id.back_to_Imageselection);
        AppFlow.tap(editor, R.id.flipview);
        assertNull(bitmapOf(overlay));
        assertTrue(shows(flip, R.drawable.flip_2));
    }

    /** Where the overlay's bitmap point lands on the photo. */
    int[] onPhoto(float x, float y) {
        float[] point = {x, y};
        // The test treats the overlay view's coordinates as the photo's pixel coordinates,
        // truncated to ints.
        overlay.getImageMatrix().mapPoints(point);
        return new int[]{(int) point[0], (int) point[1]};
    }

    @Test
    public void doneBakesTheOverlayIntoThePhotoAndUndoBringsTheOriginalBack() {
        choose(R.id.scrollViewImages, 1);
        int beard = bitmapOf(overlay).getPixel(200, 60);
        int[] chin = onPhoto(200, 60);
        fix();
        Bitmap baked = bitmapOf(photo);
        // The overlay pixel at (200, 60) must now sit in the photo where the matrix placed it,
        // while a blue point far from it stays blue.
        assertEquals(beard, baked.getPixel(chin[0], chin[1]));
        assertEquals(0xFF0000FF, baked.getPixel(300, 200));
        assertNull(bitmapOf(overlay));
        // The fixed photo is also written to Temp/Mustache_Changer_101.png under the Mustache
        // Changer folder.
        File temp = new File(Environment.getExternalStorageDirectory(), "Mustache Changer/Temp/Mustache_Changer_101.png");
        assertTrue(BitmapFactory.decodeFile(temp.getPath()).sameAs(baked));

        choose(R.id.scrollViewImages_mustache, 3);
        int mustache = bitmapOf(overlay).getPixel(200, 150);
        int[] lip = onPhoto(200, 150);
        fix();
        // A second fix keeps the pixels of the first, so fixes build up on each other.
        assertEquals(beard, bitmapOf(photo).getPixel(chin[0], chin[1]));
        assertEquals(mustache, bitmapOf(photo).getPixel(lip[0], lip[1]));

        AppFlow.tap(editor, R.id.back_to_Imageselection);
        // Undo brings back the OriginalImages object itself.
        assertSame(editor.OriginalImages, bitmapOf(photo));
        assertNull(bitmapOf(overlay));
    }

    @Test
    public void closingTheEditorLeavesTheOverlayResourcesUsable() {
        // the editor opened as ChooseOption opens it, then closed with back and yes, while the
        // resources still hold beard_1's drawable
        BitmapDrawable held = (BitmapDrawable) editor.getResources().getDrawable(R.drawable.beard_1);
        // A second editor is built from the same intent, so it loads the same photo.
        ActivityController<Imageselection> closed = Robolectric.buildActivity(Imageselection.class, editor.getIntent()).setup();
        editor = closed.get();
        choose(R.id.scrollViewImages, 1);
        editor.onBackPressed();
        AppFlow.tap(editor, R.id.yes);
        // Closing this editor completely must not recycle the bitmap that the resources share with
        // the next editor.
        closed.pause().stop().destroy();

        editor = Robolectric.buildActivity(Imageselection.class, closed.getIntent()).setup().get();
        choose(R.id.scrollViewImages, 1);
        // A screenshot draws every view, so it also draws the overlay's bitmap.
        AppFlow.screenshot(editor);
        assertFalse(held.getBitmap().isRecycled());
    }

    @Test
    public void backAsksBeforeLeaving() {
        View confirm = editor.findViewById(R.id.exit_layout);
        editor.onBackPressed();
        // Back opens the confirm panel instead of leaving.
        assertEquals(View.VISIBLE, confirm.getVisibility());
        AppFlow.tap(editor, R.id.no);
        assertEquals(View.INVISIBLE, confirm.getVisibility());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        AppFlow.tap(editor, R.id.yes);
        assertTrue(editor.isFinishing());
    }

    static MotionEvent event(int action, float... xy) {
        // Coordinates come in x, y pairs, one pair per finger, and each pointer id equals its
        // index.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // The down time and event time are both now, with a precision of 1 and zero for meta
        // state, buttons, device, edge flags, source and flags.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Two fingers down at the first pair of points, then moved through the others, then up. */
    void twoFingers(float[]... steps) {
        overlay.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, steps[0][0], steps[0][1]));
        // The action is combined with pointer index 1 shifted into place, which names the second
        // finger as the one going down.
        overlay.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), steps[0]));
        for (int i = 1; i < steps.length; i++) {
            overlay.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, steps[i]));
        }
        float[] last = steps[steps.length - 1];
        // The second finger lifts first, then the last one, both at their final positions.
        overlay.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), last));
        overlay.dispatchTouchEvent(event(MotionEvent.ACTION_UP, last[0], last[1]));
    }

    float[] matrix() {
        float[] values = new float[9];
        // The nine values come in row-major order and are read with Matrix's MTRANS and MSCALE
        // index constants.
        overlay.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void aDragMovesTheOverlayWithinThePhoto() {
        choose(R.id.scrollViewImages, 1);
        overlay.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        // A move at the down point comes first, so the later matrix difference measures only the
        // 30 by 20 move.
        overlay.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100));
        float[] before = matrix();
        overlay.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 130, 120));
        float[] after = matrix();
        assertEquals(30, after[Matrix.MTRANS_X] - before[Matrix.MTRANS_X], 0.01);
        assertEquals(20, after[Matrix.MTRANS_Y] - before[Matrix.MTRANS_Y], 0.01);

        // the focus stops at 0 on the left: the overlay's scaled centre (32, 21.2) sits there
        overlay.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, -400, 120));
        assertEquals(-32, matrix()[Matrix.MTRANS_X], 0.01);
        // and at the photo's width less 100 on the right
        overlay.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 900, 120));
        assertEquals(320 - 100 - 32, matrix()[Matrix.MTRANS_X], 0.01);
    }

    @Test
    public void aTwistRotatesTheOverlay() {
        choose(R.id.scrollViewImages, 1);
        // the line between the fingers turns 30 degrees clockwise on screen
        twoFingers(new float[]{60, 100, 160, 100}, new float[]{60, 100, 146.6f, 150});
        float[] m = matrix();
        // The rotation is read back as atan2 of the sine and cosine terms: the line from (60,100)
        // to (160,100) lies at 0 degrees, and the line to (146.6,150) at atan2(50, 86.6) = 30
        // degrees.
        assertEquals(30, Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])), 0.1);
        // Their length is the scale, still the starting 0.4 after a pure turn.
        assertEquals(0.4, Math.hypot(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X]), 0.001);
    }

    @Test
    public void aPinchScalesTheOverlayBetweenOneTenthAndFull() {
        choose(R.id.scrollViewImages, 1);
        // The down span of 180 does not count; only the change between the two moves does.
        twoFingers(new float[]{70, 100, 250, 100}, new float[]{40, 100, 280, 100}, new float[]{10, 100, 310, 100});
        // 240 to 300 apart: 0.4 grows by 1.25
        assertEquals(0.5, matrix()[Matrix.MSCALE_X], 0.001);
        twoFingers(new float[]{150, 100, 330, 100}, new float[]{0, 100, 480, 100}, new float[]{-500, 100, 980, 100});
        // Going from 480 to 1480 apart would take 0.5 to 1.54, so the scale stops at 1.
        assertEquals(1.0, matrix()[Matrix.MSCALE_X], 0.001);
        twoFingers(new float[]{-1000, 100, 1100, 100}, new float[]{-900, 100, 1100, 100}, new float[]{110, 100, 290, 100});
        // Going from 2000 to 180 apart would take 1 to 0.09, so the scale stops at 0.1.
        assertEquals(0.1, matrix()[Matrix.MSCALE_X], 0.001);
    }

    @Test
    public void liftingOneOfTwoFingersDoesNotMoveTheOverlay() {
        choose(R.id.scrollViewImages, 1);
        overlay.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        overlay.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        overlay.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100, 200, 100));
        float before = matrix()[Matrix.MTRANS_X];
        // With pointer index 1 going up, the focus drops from 150 to the remaining finger at 100
        // without a move being reported, so the next move to 110 counts as 10.
        overlay.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        overlay.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 110, 100));
        assertEquals(10, matrix()[Matrix.MTRANS_X] - before, 0.01);
    }

    @Test
    public void shareSavesTheCaptureAndShareImageSendsIt() {
        choose(R.id.scrollViewImages, 7);
        int[] chin = onPhoto(200, 60);
        int beard = bitmapOf(overlay).getPixel(200, 60);
        AppFlow.tap(editor, R.id.shareimagebutton);
        // The save is waited for in real time, not just by idling, until the editor starts its
        // next activity.
        AppFlow.waitFor("the saved picture", () -> shadowOf(editor).peekNextStartedActivity() != null);
        ShareImage share = AppFlow.next(editor, ShareImage.class);
        Uri saved = Uri.parse(share.getIntent().getStringExtra("imageToShare-uri"));
        File file = new File(saved.getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Mustache Changer").getAbsolutePath(), file.getParent());
        assertTrue(file.getName().matches("Mustache_Changer_\\d+\\.png"));
        Bitmap png = BitmapFactory.decodeFile(file.getPath());
        // The beard pixel sits in the saved PNG at the same place as on the photo view, so the
        // capture has the photo's own resolution.
        assertEquals(beard, png.getPixel(chin[0], chin[1]));
        assertTrue(png.sameAs(bitmapOf(share.findViewById(R.id.shareimage))));

        AppFlow.tap(share, R.id.share);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The chooser wraps the send intent, which carries the same URI the screen was opened
        // with.
        assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void eraseRubsOutWhatTheFingerPassesAndDoneSharesTheResult() {
        choose(R.id.scrollViewImages, 7);
        AppFlow.tap(editor, R.id.button);
        // The temp capture runs 500 ms after the tap, just as it does after done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Eraser eraser = AppFlow.next(editor, Eraser.class);
        File temp = new File(Environment.getExternalStorageDirectory(), "Mustache Changer/Temp/Mustache_Changer_101.png");
        assertEquals(Uri.fromFile(temp.getAbsoluteFile()).toString(), eraser.getIntent().getStringExtra("imageToShare-uri"));
        Bitmap capture = BitmapFactory.decodeFile(temp.getPath());
        ImageView picture = eraser.findViewById(R.id.eraseimage);
        // Lets the eraser's layout and drawing run before its bitmap is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(capture.sameAs(bitmapOf(picture)));

        // a drag along the row y = 100 of the picture, from x = 20 to x = 300
        float[] stroke = {20, 100, 300, 100};
        // Maps bitmap points to view points, the reverse of what Eraser does on touch, so the
        // touches land on row 100 of the bitmap.
        picture.getImageMatrix().mapPoints(stroke);
        picture.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, stroke[0], stroke[1]));
        picture.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, stroke[2], stroke[3]));
        picture.dispatchTouchEvent(event(MotionEvent.ACTION_UP, stroke[2], stroke[3]));
        // x 160 lies in the middle of the stroke and is cleared to alpha 0.
        assertEquals(0, Color.alpha(bitmapOf(picture).getPixel(160, 100)));

        AppFlow.tap(eraser, R.id.erase_done);
        ShareImage share = AppFlow.next(eraser, ShareImage.class);
        File saved = new File(Uri.parse(share.getIntent().getStringExtra("imageToShare-uri")).getPath());
        // Done saves into the Mustache Changer folder itself, the parent of the Temp folder.
        assertEquals(temp.getParentFile().getParent(), saved.getParent());
        Bitmap result = BitmapFactory.decodeFile(saved.getPath());
        for (int x : new int[]{20, 160, 300}) {
            assertEquals(0, Color.alpha(result.getPixel(x, 100)));
            // Rows 10 and 200 lie 90 and 100 px from the stroke, beyond its 20 px half width, so
            // they still match the capture.
            assertEquals(capture.getPixel(x, 10), result.getPixel(x, 10));
            assertEquals(capture.getPixel(x, 200), result.getPixel(x, 200));
        }
    }
}
