// Stand-in for the OneSignal notification.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload = new OSNotificationPayload();
    public int androidNotificationId;
}
