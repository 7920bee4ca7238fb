package com.prirono.voicetranslatoryoruba;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as Android joins it: launches the manifest's launcher activity and follows the
 * activities each screen starts.
 */
final class AppRun {
    private AppRun() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until background work (network, AsyncTask) makes cond true. */
    static boolean waitFor(BooleanSupplier cond) throws InterruptedException {
        // This polls at most 1200 times 50 ms, about a minute. On timeout it returns false rather
        // than throwing, so callers must assert the result.
        for (int i = 0; i < 1200 && !cond.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        return cond.getAsBoolean();
    }

    /** Launches the splash through the launcher intent and returns it with its fetches under way. */
    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher activity is taken from the manifest, so the run starts wherever the app
        // really starts.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    /** True once the splash has stored all three promo lists. */
    static boolean listsFetched() {
        // These are the keys the splash writes. All three must be present, since Start and Exit
        // read each of them.
        return SplashActivity.shared_pref.contains("StartData") && SplashActivity.shared_pref.contains("StartBanner")
                && SplashActivity.shared_pref.contains("StartInte");
    }

    /** Launches the app and runs the looper past the splash delay, onto the Start screen. */
    static StartActivity toStart(BooleanSupplier fetched) throws Exception {
        Activity splash = launch();
        waitFor(fetched);
        // Three seconds of looper time covers the splash delay before it starts the Start screen.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        return follow(splash, StartActivity.class);
    }

    /** Builds the activity that from started last, checking that it is of the expected type. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Robolectric pops this intent from the queue, so each started activity can be followed
        // only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static MainActivity toMain() throws Exception {
        // There is no wait here: reaching Start does not need the promo lists.
        StartActivity start = toStart(() -> true);
        start.findViewById(R.id.btn_start).performClick();
        return follow(start, MainActivity.class);
    }

    static Nova_MainActivity toTranslator() throws Exception {
        MainActivity main = toMain();
        main.findViewById(R.id.startbtn).performClick();
        return follow(main, Nova_MainActivity.class);
    }
}
