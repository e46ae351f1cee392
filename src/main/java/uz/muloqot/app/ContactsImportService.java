package uz.muloqot.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import javax.inject.Inject;

import retrofit.RetrofitError;

import timber.log.Timber;

/**
 * Sends the device's contacts to the server off the main thread, then stops itself. Started by
 * its repeating alarm.
 */
public class ContactsImportService extends BaseService {

    @Inject ContactsImporter contactsImporter;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    contactsImporter.importContacts();
                } catch (RetrofitError e) {
                    Timber.e(e, "Contacts import failed");
                } finally {
                    stopSelf(startId);
                }
            }
        }).start();
        // Not restarted if killed; the next alarm starts it again.
        return Service.START_NOT_STICKY;
    }

    public static void setAlarm(Context context, long start, long interval) {
        Intent intent = new Intent(context, ContactsImportService.class);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pendingIntent);

        alarm.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, start, interval, pendingIntent);
    }
}
