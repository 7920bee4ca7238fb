package com.prirono.voicetranslatoryoruba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    @Test
    public void homeLeadsToTranslatorSettingsAndExit() throws Exception {
        MainActivity main = AppRun.toMain();
        main.findViewById(R.id.startbtn).performClick();
        AppRun.follow(main, Nova_MainActivity.class);
        main.findViewById(R.id.settingbtn).performClick();
        SettingActivity setting = AppRun.follow(main, SettingActivity.class);
        setting.findViewById(R.id.back).performClick();
        AppRun.follow(setting, MainActivity.class);
        setting.onBackPressed();
        AppRun.follow(setting, MainActivity.class);
        main.onBackPressed();
        AppRun.follow(main, ExitActivity.class);
    }

    @Test
    public void startBackHidesOverlayThenTogglesExitPanel() throws Exception {
        StartActivity start = AppRun.toStart(() -> true);
        View overlay = start.findViewById(R.id.ads_lay);
        View panel = start.findViewById(R.id.exit_lay);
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
        exit.exitClick(panel);
        assertTrue(exit.isFinishing());
    }
}
