/*
 * Robolectric tests of the home screen, driven through AppFlow helpers that launch
 * MainNewActivity, answer its permission requests, tap views and wait for background work. Each
 * test checks one behaviour: the full-screen window and fitted picture, the storage-permission
 * snackbar, the start button, the privacy link, the ad card, the promo slots and the more-apps
 * grid. The tests that need promo data start the local lists server first and always stop it in a
 * finally block, so a failing assertion still frees its port for the next test.
 */
package com.dalladex.manmustachebeard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void opensFullScreenWithFittedPictureAndPulsingStart() {
        MainNewActivity home = AppFlow.launch();
        assertFalse(home.getSupportActionBar().isShowing());
        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // 480x800 fitted into the 320x470 screen keeps its shape: 282x470
        BitmapDrawable front = (BitmapDrawable) ((ImageView) home.findViewById(R.id.front_screen)).getDrawable();
        assertEquals(282, front.getBitmap().getWidth());
        // The height gets a tolerance of 1 because scaling by 470/800 can round the height up or
        // down by a pixel.
        assertEquals(470, front.getBitmap().getHeight(), 1);
        // The pulsing comes from an animation set on the start button, so a null animation means
        // it never started.
        assertNotNull(home.findViewById(R.id.startButton).getAnimation());
        assertNotNull(((ImageView) home.findViewById(R.id.gifimage)).getDrawable());
        // The title must use the activity's own mTypeface field, not a default font.
        assertEquals(home.mTypeface, ((TextView) home.findViewById(R.id.appname)).getTypeface());
    }

    @Test
    public void refusedWritePermissionShowsSnackbarThatOpensSettings() {
        MainNewActivity home = AppFlow.launch();
        // The launch asks for storage permission at once, and refusing it shows the snackbar
        // checked below.
        AppFlow.answerPermissions(home, false);
        TextView text = home.findViewById(R.id.snackbar_text);
        assertEquals("App Requires Storage Permissions Please Enable it", text.getText().toString());

        // The snackbar action opens this app's details page in the system settings, so the user
        // can grant the permission there.
        AppFlow.tap(home, R.id.snackbar_action);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.dalladex.manmustachebeard", settings.getDataString());

        AppFlow.tap(home, R.id.startButton);
        AppFlow.answerPermissions(home, false);
        assertNotNull(home.findViewById(R.id.snackbar_text));
        // The snackbar must be gone after 3 seconds of main-looper time, so it is shown with a
        // short duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(home.findViewById(R.id.snackbar_text));

        // a request that is cancelled answers with empty arrays
        AppFlow.tap(home, R.id.startButton);
        // The start tap starts the permission request activity, and this delivers its
        // cancellation. The snackbar still shows afterwards, so an empty answer counts as a
        // refusal.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.findViewById(R.id.snackbar_text));
    }

    @Test
    public void startOpensChooseOptionOnlyWithBothStoragePermissions() {
        MainNewActivity home = AppFlow.launch();
        // Both permissions are granted at launch, and the second grant after the start tap opens
        // nothing. Only a later tap navigates, so granting alone never leaves the home screen.
        AppFlow.answerPermissions(home, true);
        AppFlow.tap(home, R.id.startButton);
        AppFlow.answerPermissions(home, true);
        assertNull(shadowOf(home).getNextStartedActivity());

        AppFlow.tap(home, R.id.startButton);
        AppFlow.next(home, ChooseOption.class);
    }

    @Test
    public void privacyButtonOpensThePolicy() {
        MainNewActivity home = AppFlow.launch();
        AppFlow.tap(home, R.id.privacybtn);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://203.0.113.10/privacypolicynew.php", intent.getDataString());
    }

    @Test
    public void adCardGoesAwayWhenNoAdFills() {
        MainNewActivity home = AppFlow.launch();
        // The stub ad loader posts its no-fill failure to the main looper, so the card is hidden
        // only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.findViewById(R.id.card_view).getVisibility());
    }

    @Test
    public void promoSlotsFillFromTheListAndOpenTheirStorePage() throws Exception {
        HttpServer server = AppFlow.startListsServer();
        try {
            MainNewActivity home = AppFlow.launch();
            ImageButton slot = home.findViewById(R.id.app_id3);
            AppFlow.waitFor("the promo icons", () -> slot.getDrawable() != null);
            // This compares a colour from the served icon file with one inside the shown bitmap.
            // Pixels are sampled instead of sizes because the icon is scaled to fit the slot.
            int icon = BitmapFactory.decodeFile(System.getProperty("promo.root") + "/icons/app3.png").getPixel(0, 0);
            assertEquals(icon, ((BitmapDrawable) slot.getDrawable()).getBitmap().getPixel(5, 5));
            assertEquals("Turban Editor", ((TextView) home.findViewById(R.id.app_name3)).getText().toString());
            assertEquals("Helmet Photo", ((TextView) home.findViewById(R.id.app_name16)).getText().toString());
            assertNotNull(((View) slot.getParent()).getBackground());
            // The gif row is collapsed to height 0 once the promo list fills the slots.
            assertEquals(0, home.findViewById(R.id.gif).getLayoutParams().height);

            AppFlow.tap(home, R.id.app_id3);
            assertEquals("market://details?id=com.example.turbaneditor", shadowOf(home).getNextStartedActivity().getDataString());
        } finally {
            // stop(0) closes at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void backShowsTheMoreAppsGridWhoseCellsOpenTheStore() throws Exception {
        HttpServer server = AppFlow.startListsServer();
        try {
            MainNewActivity home = AppFlow.launch();
            // Waiting for the last slot's name makes sure the first fetch has finished before back
            // opens the grid.
            AppFlow.waitFor("the first fetch", () -> ((TextView) home.findViewById(R.id.app_name16)).getText().length() > 0);
            // With the list loaded, back shows the more-apps dialog instead of finishing the
            // activity.
            home.onBackPressed();
            View dialog = home.findViewById(R.id.exit_layout_more_apps);
            assertEquals(View.VISIBLE, dialog.getVisibility());
            GridView grid = home.findViewById(R.id.gridViewMain);
            AppFlow.waitFor("the grid", () -> grid.getChildCount() == 3);
            View cell = grid.getChildAt(1);
            assertEquals("Hair Styler", ((TextView) cell.findViewById(R.id.textView1)).getText().toString());
            assertEquals(home.mTypeface, ((TextView) cell.findViewById(R.id.textView1)).getTypeface());
            int icon = BitmapFactory.decodeFile(System.getProperty("promo.root") + "/icons/app5.png").getPixel(0, 0);
            ImageView iconView = cell.findViewById(R.id.imageView1);
            // Cell icons load after the cells are made, so the test waits until the centre pixel
            // matches the served icon.
            AppFlow.waitFor("the grid icons", () -> ((BitmapDrawable) iconView.getDrawable()).getBitmap().getPixel(32, 32) == icon);

            grid.performItemClick(cell, 1, 1);
            assertEquals("market://details?id=com.example.hairstyler", shadowOf(home).getNextStartedActivity().getDataString());

            AppFlow.tap(home, R.id.app_cancel);
            // Cancel hides the dialog as INVISIBLE, not GONE.
            assertEquals(View.INVISIBLE, dialog.getVisibility());
            home.onBackPressed();
            AppFlow.tap(home, R.id.app_exit);
            assertTrue(home.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void withTheListsServerDownSlotsStayEmptyAndOpenThePublisherSearch() {
        // No server is started here, so every fetch fails.
        MainNewActivity home = AppFlow.launch();
        // the fetches run one after another, and the promo list's parsing is queued when its fetch ends
        for (int round = 0; round < 2; round++) {
            // execute() runs tasks one at a time on the default serial executor, so this marker
            // finishes only after every task queued before it. The second round covers the parsing
            // task that is queued while the first round runs.
            AsyncTask<Void, Void, Void> marker = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    return null;
                }
            }.execute();
            AppFlow.waitFor("the failed fetches", () -> marker.getStatus() == AsyncTask.Status.FINISHED);
        }
        assertEquals("", ((TextView) home.findViewById(R.id.app_name1)).getText().toString());
        AppFlow.tap(home, R.id.app_id3);
        // With no list, a slot tap falls back to the publisher search page.
        assertEquals("market://search?q=pub:Example Studio", shadowOf(home).getNextStartedActivity().getDataString());
    }
}
