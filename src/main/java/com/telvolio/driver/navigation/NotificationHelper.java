package com.telvolio.driver.navigation;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Clears the notifications this app has posted.
 */
public class NotificationHelper {

    private NotificationHelper() {
    }

    /**
     * Removes every notification of this app from the status bar, e.g. a missed call or chat
     * message, once the driver is back on the home screen. The location service's foreground
     * notification stays, since Android keeps it while the service runs.
     */
    public static void cancelAll2(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
