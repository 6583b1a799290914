/*
 * Launches the app from its launcher intent with the lists server running, and waits until the
 * last promo slot shows a drawable. It then saves a PNG of the whole window into the directory
 * named by shot.dir, and prints the screen's class and its visible texts.
 */
package com.dalladex.manmustachebeard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageButton;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (not a test): runs the app in Robolectric from the manifest's launcher intent, with the
 * stand-in lists server up, lets the looper run, writes a screenshot of the screen shown to
 * target/start.png and prints the texts on it. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        HttpServer server = AppFlow.startListsServer();
        try {
            Activity activity = AppFlow.launch();
            ImageButton lastSlot = activity.findViewById(R.id.app_id16);
            // Waits on app_id16 only, the last slot.
            AppFlow.waitFor("the promo slots", () -> lastSlot.getDrawable() != null);
            File shot = new File(System.getProperty("shot.dir"), "start.png");
            try (FileOutputStream out = new FileOutputStream(shot)) {
                AppFlow.screenshot(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            List<String> texts = new ArrayList<>();
            AppFlow.collectTexts(activity.getWindow().getDecorView(), texts);
            System.out.println("Screen: " + activity.getClass().getSimpleName() + ", screenshot " + shot);
            for (String text : texts) {
                System.out.println("  " + text);
            }
        } finally {
            // The server is stopped in finally with no delay, so a failed wait still frees the
            // port for the next run.
            server.stop(0);
        }
    }
}
