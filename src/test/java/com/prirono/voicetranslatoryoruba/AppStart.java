/*
 * Prints a readable summary of the Start screen after a full launch against the stub server. It
 * covers the app name, whether the promo overlay is up and for which package, each banner slide's
 * caption, each promoted app's name, rating and downloads, and the start button label.
 */
package com.prirono.voicetranslatoryoruba;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.prirono.voicetranslatoryoruba.ExitAct.ExitData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The start: `mvn -B -q test -Dtest=AppStart`. Starts the stub server, launches the app to its
 * Start screen and prints what that screen shows. Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer.start();
        // Waits until all three promo lists are stored before moving past the splash, so the
        // overlay, slider and grid have data to show.
        StartActivity start = AppRun.toStart(AppRun::listsFetched);
        System.out.println("Start screen of " + start.getString(R.string.app_name));
        System.out.println("Promo overlay: " + (start.findViewById(R.id.ads_lay).getVisibility() == View.VISIBLE
                ? "shown, for " + start.pkg : "hidden"));
        ViewGroup slider = start.findViewById(R.id.imageSlider);
        for (int i = 0; i < slider.getChildCount(); i++) {
            ViewGroup slide = (ViewGroup) slider.getChildAt(i);
            // Each slide is read as a group whose second child holds the caption text.
            System.out.println("Banner slide: " + ((TextView) slide.getChildAt(1)).getText());
        }
        GridView grid = start.findViewById(R.id.ad_data_lay);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ExitData app = (ExitData) grid.getAdapter().getItem(i);
            System.out.println("App: " + app.getName() + ", rated " + app.getRate() + ", " + app.getDown() + " downloads");
        }
        System.out.println("Button: " + ((TextView) start.findViewById(R.id.btn_start)).getText());
        StubServer.stop();
    }
}
