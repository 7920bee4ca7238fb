/*
 * Runs the splash against the stub server until all three promo lists are stored in
 * SplashActivity.shared_pref. It then checks that Start shows the overlay, three banner slides and
 * a three-app grid whose rows open market pages. It also checks that Exit, reached by a back press
 * on Home, shows the same lists.
 */
package com.prirono.voicetranslatoryoruba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The promo lists, fetched by the splash from the stub server and shown by Start and Exit. */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {

    @Test
    public void splashStoresListsThatStartAndExitScreensShow() throws Exception {
        StubServer.start();
        StartActivity start = AppRun.toStart(AppRun::listsFetched);
        // The StartInte entry is stored as a string that names the promoted packages.
        assertTrue(SplashActivity.shared_pref.getString("StartInte", "").contains("com.example."));
        assertEquals(View.VISIBLE, start.findViewById(R.id.ads_lay).getVisibility());
        assertTrue(start.pkg.startsWith("com.example."));
        assertEquals(3, ((ViewGroup) start.findViewById(R.id.imageSlider)).getChildCount());

        GridView grid = start.findViewById(R.id.ad_data_lay);
        assertEquals(3, grid.getAdapter().getCount());
        // Builds row 0 straight from the adapter to read the name, rating and install count it
        // binds.
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("Sample Notes", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
        assertEquals("4.5", ((TextView) row.findViewById(R.id.app_rate)).getText().toString());
        assertEquals("10,000+", ((TextView) row.findViewById(R.id.app_install)).getText().toString());
        // The row itself is clickable and opens the market details page for its package.
        row.performClick();
        Intent store = shadowOf(start).getNextStartedActivity();
        assertEquals("market://details?id=com.example.samplenotes", store.getDataString());

        start.findViewById(R.id.btn_start).performClick();
        MainActivity main = AppRun.follow(start, MainActivity.class);
        main.onBackPressed();
        ExitActivity exit = AppRun.follow(main, ExitActivity.class);
        assertEquals(3, ((GridView) exit.findViewById(R.id.ad_data_lay)).getAdapter().getCount());
        assertEquals(3, ((ViewGroup) exit.findViewById(R.id.imageSlider)).getChildCount());
        // Exit uses the same view ids as Start, with its button relabelled.
        assertEquals("Rate Us", ((TextView) exit.findViewById(R.id.btn_start)).getText().toString());
    }
}
