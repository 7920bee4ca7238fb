/*
 * Walks the app's screens and checks where each button and back press leads. toStart is given ()
 * -> true, so the splash does not wait for promo lists. clickStarts reduces an outgoing intent to
 * its action and link text for prefix and suffix checks. The Start and Exit screens keep layered
 * state across back presses: an overlay hides first, then a panel toggles.
 */
package com.prirono.voicetranslatoryoruba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launch and the moves between screens, with the ads never filling. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void launchReachesStartScreenAfterSplashDelay() throws Exception {
        StartActivity start = AppRun.toStart(() -> true);
        assertEquals(View.GONE, start.findViewById(R.id.exit_lay).getVisibility());
    }

    @Test
    public void startButtonReachesHome() throws Exception {
        MainActivity main = AppRun.toMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
    }

    /** Clicks the view and returns what the screen started: its action and its data or text. */
    static String clickStarts(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Share intents carry their link in EXTRA_TEXT rather than as data, so the text extra is
        // used when data is null. A view intent, for example, reads as the VIEW action followed by
        // the store link.
        return next.getAction() + " " + (next.getData() != null ? next.getDataString() : next.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void homeLeadsToTranslatorSettingsAndExit() throws Exception {
        MainActivity main = AppRun.toMain();
        String store = "https://play.google.com/store/apps/";
        assertTrue(clickStarts(main, R.id.morebtn).startsWith(Intent.ACTION_VIEW + " " + store + "developer?id="));
        assertTrue(clickStarts(main, R.id.sharebtn).startsWith(Intent.ACTION_SEND + " Get Free App"));
        // Each follow consumes the screen's next started intent, so clicks and follows must
        // alternate in this order.
        main.findViewById(R.id.startbtn).performClick();
        AppRun.follow(main, Nova_MainActivity.class);
        main.findViewById(R.id.settingbtn).performClick();
        SettingActivity setting = AppRun.follow(main, SettingActivity.class);
        assertTrue(clickStarts(setting, R.id.more).startsWith(Intent.ACTION_VIEW + " " + store + "developer?id="));
        assertTrue(clickStarts(setting, R.id.share).endsWith("details?id=" + setting.getPackageName()));
        assertTrue(clickStarts(setting, R.id.rate).endsWith("play.google.com/store/apps/details?id=" + setting.getPackageName()));
        setting.findViewById(R.id.back).performClick();
        AppRun.follow(setting, MainActivity.class);
        // Both the back button and the system back press lead from Settings to Home.
        setting.onBackPressed();
        AppRun.follow(setting, MainActivity.class);
        // A back press on Home opens the Exit screen rather than closing the app.
        main.onBackPressed();
        AppRun.follow(main, ExitActivity.class);
    }

    @Test
    public void startBackHidesOverlayThenTogglesExitPanel() throws Exception {
        StartActivity start = AppRun.toStart(() -> true);
        View overlay = start.findViewById(R.id.ads_lay);
        View panel = start.findViewById(R.id.exit_lay);
        // Tapping the overlay opens the market page of the package it promotes.
        assertEquals(Intent.ACTION_VIEW + " market://details?id=" + start.pkg, clickStarts(start, R.id.ads_lay));
        start.findViewById(R.id.ads_close).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        // Reshown by hand so the next back press can be seen hiding it again.
        overlay.setVisibility(View.VISIBLE);
        // The first back press only hides the overlay and leaves the panel hidden. After that,
        // each press toggles the panel.
        start.onBackPressed();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.GONE, panel.getVisibility());
        start.onBackPressed();
        assertEquals(View.VISIBLE, panel.getVisibility());
        start.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void exitPanelTogglesOnBackAndExitFinishes() throws Exception {
        MainActivity main = AppRun.toMain();
        main.onBackPressed();
        ExitActivity exit = AppRun.follow(main, ExitActivity.class);
        View panel = exit.findViewById(R.id.exit_lay);
        exit.onBackPressed();
        assertEquals(View.VISIBLE, panel.getVisibility());
        exit.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        // exitClick is called directly with any view and must finish the activity.
        exit.exitClick(panel);
        assertTrue(exit.isFinishing());
    }
}
