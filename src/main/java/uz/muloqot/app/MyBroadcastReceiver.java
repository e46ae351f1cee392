/*
 * Each time it receives a broadcast it sets up two repeating alarms: the notification service
 * every half hour and the contacts import service every two hours.
 */
package uz.muloqot.app;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import timber.log.Timber;

/**
 * Schedules the repeating alarms for the notification and contacts import services.
 */

public class MyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.d("Setting notification service repeating alarm");
        final long notificationsInterval = AlarmManager.INTERVAL_HALF_HOUR;
        // Each first run falls one interval after now on the elapsed-realtime clock.
        NotificationService.setAlarm(context, SystemClock.elapsedRealtime() + notificationsInterval, notificationsInterval);

        Timber.d("Setting contacts import service repeating alarm");
        final long contactsInterval = AlarmManager.INTERVAL_HOUR * 2;
        ContactsImportService.setAlarm(context, SystemClock.elapsedRealtime() + contactsInterval, contactsInterval);
    }
}
