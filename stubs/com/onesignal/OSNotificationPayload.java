// Stand-in for the OneSignal notification payload.
package com.onesignal;

public class OSNotificationPayload {
    public String launchURL;
}
