/*
 * Test helpers that drive Robolectric activities the way a user would. Each started activity is
 * read from the previous activity's shadow and built with the very intent it was sent. Every tap
 * is followed by running the main looper, so posted work finishes before the test looks. Helpers
 * that consume the shadow's queue of started activities must be called in the order the app starts
 * them.
 */
package com.dalladex.manmustachebeard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ListsServer;

/** Runs the app as a user would: from its launcher activity, tapping. */
final class AppFlow {

    private AppFlow() {
    }

    static HttpServer startListsServer() throws IOException {
        // Serves from the directory named by the promo.root property, on the port in
        // http.proxyPort; Integer.getInteger returns null when that property is unset.
        return ListsServer.start(new File(System.getProperty("promo.root")), Integer.getInteger("http.proxyPort"));
    }

    /** Answers the permission dialog that the activity opened, as the user would. */
    static void answerPermissions(Activity activity, boolean grant) {
        // Consumes the next started intent, which must be the permission request, or the assertion
        // fails.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // The permissions are granted in the shadow application before the result arrives, so
            // a permission check made in the callback agrees with the results.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Runs the callback and whatever it posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Grants the storage permissions outright, with no dialog to answer.
     */
    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Runs the main looper until the condition holds, while background work goes on; the clock
     * moves on as time passes, for the work that waits on it.
     */
    static void waitFor(String what, BooleanSupplier condition) {
        // The wait is bounded at 20 s of real time. Each round moves the looper clock on by 20 ms,
        // checks the condition, then sleeps 20 ms of wall time so other threads can run.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    static MainNewActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails early if the manifest's launcher activity is not MainNewActivity.
        assertEquals(MainNewActivity.class.getName(), launch.getComponent().getClassName());
        // setup takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(MainNewActivity.class, launch).setup().get();
    }

    static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the given one asked for, checking that it is the expected one. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the next
        // one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** A photo of the user's own: left half red, right half blue. */
    static Uri photo(int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Canvas canvas = new Canvas(bitmap);
        // Integer halves: for a width of 600, x 0 to 299 stay red and x 300 to 599 turn blue.
        canvas.clipRect(width / 2, 0, width, height);
        canvas.drawColor(Color.BLUE);
        // Every call uses the same path, so a later photo overwrites an earlier one.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** From the start: start button, gallery, then the photo picked, to the editor. */
    static Imageselection openEditor(Uri photo) {
        grantStorage();
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        MainNewActivity home = launch();
        tap(home, R.id.startButton);
        ChooseOption choose = next(home, ChooseOption.class);
        tap(choose, R.id.gallery);
        Intent picker = shadowOf(choose).getNextStartedActivity();
        // Answers the picker with the photo's URI, as the gallery would.
        shadowOf(choose).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        return next(choose, Imageselection.class);
    }

    static Bitmap screenshot(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void collectTexts(View view, List<String> texts) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, and the rest are collected in depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
