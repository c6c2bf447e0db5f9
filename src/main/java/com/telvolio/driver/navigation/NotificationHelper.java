package com.telvolio.driver.navigation;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.alianza.partner.R;
import com.telvolio.driver.models.ReceivedMessage;
import com.telvolio.driver.ui.activities.ChatActivity;

/**
 * Posts the app's chat notifications, builds the location service's, and clears the notifications
 * this app has posted.
 */
public class NotificationHelper {

    private static final String CHAT_CHANNEL = "chat";
    private static final int CHAT_NOTIFICATION_ID = 2001;
    private static final String LOCATION_CHANNEL = "location_service";

    private NotificationHelper() {
    }

    /**
     * Removes every notification of this app from the status bar, e.g. a missed call or chat
     * message, once the driver is back on the home screen. The location service's foreground
     * notification stays, since Android keeps it while the service runs.
     */
    public static void cancelAll(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /**
     * A rider's message while the chat is not in front; a tap opens the chat.
     */
    public static void showChatMessage(Context context, ReceivedMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHAT_CHANNEL, context.getString(R.string.chat_title),
                    NotificationManager.IMPORTANCE_HIGH));
        }
        Intent chat = new Intent(context, ChatActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent open = PendingIntent.getActivity(context, 0, chat, PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        manager.notify(CHAT_NOTIFICATION_ID, new NotificationCompat.Builder(context, CHAT_CHANNEL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.chat_title))
                .setContentText("text".equalsIgnoreCase(message.getMessageType()) ? message.getMessage()
                        : context.getString(R.string.chat_voice_message))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }

    /**
     * The location service's foreground notification: on a trip, available or unavailable; a tap
     * opens the app.
     */
    public static Notification locationNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(LOCATION_CHANNEL,
                    context.getString(R.string.location_service_channel), NotificationManager.IMPORTANCE_LOW));
        }
        PendingIntent open = null;
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            open = PendingIntent.getActivity(context, 0, launch,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        }
        return new NotificationCompat.Builder(context, LOCATION_CHANNEL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(AppPreferences.isOnTrip() ? R.string.location_service_on_trip
                        : AppPreferences.isAvailableStatus() ? R.string.location_service_available
                        : R.string.location_service_unavailable))
                .setContentIntent(open)
                .setOngoing(true)
                .build();
    }
}
