/*
 * Static helpers around Android platform calls: they create and look up two notification channels
 * by fixed IDs, cast to an autofill callback, and register broadcast receivers with explicit
 * export flags. No state is shared, but each getter finds its channel only after the matching
 * created channel has been submitted to NotificationManager.
 */
package app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.autofill.AutofillManager;

public abstract class NotificationChannels {
    public static void doNothing() {
    }

    /**
     * The caller supplies the importance. The ID matches the one getOfflineChannel reads.
     */
    public static NotificationChannel createOfflineChannel(int i) {
        return new NotificationChannel("offline_notification_channel", "AdMob Offline Notifications", i);
    }

    public static NotificationChannel getOfflineChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("offline_notification_channel");
    }

    /**
     * Importance 4 is NotificationManager.IMPORTANCE_HIGH, and str becomes the user-visible
     * channel name.
     */
    public static NotificationChannel createAvailabilityChannel(String str) {
        return new NotificationChannel("com.google.android.gms.availability", str, 4);
    }

    /**
     * Returns null until that channel has been created.
     */
    public static NotificationChannel getAvailabilityChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static AutofillManager.AutofillCallback castAutofillCallback(Object obj) {
        // Throws ClassCastException for any other type.
        return (AutofillManager.AutofillCallback) obj;
    }

    // Flag 4 is Context.RECEIVER_NOT_EXPORTED; a null receiver only returns the sticky intent.
    public static Intent getStickyIntent(Context context, IntentFilter intentFilter) {
        return context.registerReceiver(null, intentFilter, 4);
    }

    public static void hideBadge(NotificationChannel notificationChannel) {
        // Takes effect only if called before the channel is submitted to the system.
        notificationChannel.setShowBadge(false);
    }

    // Flag 2 is Context.RECEIVER_EXPORTED.
    public static void registerExportedReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // A null permission lets any sender deliver, and a null scheduler runs onReceive on the
        // main thread.
        context.registerReceiver(broadcastReceiver, intentFilter, null, null, 2);
    }

    public static void registerNonExportedReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        context.registerReceiver(broadcastReceiver, intentFilter, 4);
    }

    public static void registerNotExportedReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        context.registerReceiver(broadcastReceiver, intentFilter, 4);
    }
}
