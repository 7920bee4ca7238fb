// Stand-in for the OneSignal push SDK: it keeps the registered handler and hands it the
// notifications delivered through notificationReceived.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    private static NotificationReceivedHandler receivedHandler;

    private OneSignal() {
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    // Stands for the push service delivering a notification to the app.
    public static void notificationReceived(OSNotification notification) {
        NotificationReceivedHandler handler = receivedHandler;
        if (handler != null) {
            handler.notificationReceived(notification);
        }
    }

    public static class Builder {
        private NotificationReceivedHandler handler;

        private Builder() {
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            this.handler = handler;
            return this;
        }

        /**
         * This only stores the handler; the SDK also registers the device.
         */
        public void init() {
            receivedHandler = handler;
        }
    }
}
