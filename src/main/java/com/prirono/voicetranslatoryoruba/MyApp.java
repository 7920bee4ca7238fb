/*
 * Sets up the application: it starts OneSignal with a handler for incoming notifications and
 * installs MultiDex. When a received notification's launch URL points to a Play Store listing, the
 * handler removes the prefix to get a package name. If that package is already installed, it
 * cancels the notification and then every other notification the app has posted.
 */
package com.prirono.voicetranslatoryoruba;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

public class MyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.startInit(this).setNotificationReceivedHandler(new ExampleNotificationReceivedHandler()).init();
    }

    private class ExampleNotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {
        @Override
        public void notificationReceived(OSNotification notification) {
            // Notifications without a launch URL are left untouched.
            if (notification.payload.launchURL == null) {
                return;
            }
            boolean isInstall = isAppInstalled(MyApp.this, notification.payload.launchURL.toString().replace("https://play.google.com/store/apps/details?id=", ""));
            if (isInstall) {
                cancelNotification(MyApp.this, notification.androidNotificationId);
            }
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that isn't installed, and that
     * exception is mapped to false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    public static void cancelNotification(Context ctx, int notifyId) {
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(notifyId);
        // After the given id, every notification this app has shown is cancelled too.
        nMgr.cancelAll();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed in attachBaseContext, so classes from secondary dex files can be
        // loaded before onCreate runs.
        MultiDex.install(this);
    }
}
