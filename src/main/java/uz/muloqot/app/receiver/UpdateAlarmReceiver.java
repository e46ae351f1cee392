package uz.muloqot.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import uz.muloqot.app.service.UpdateService;

/**
 * Starts UpdateService on each ACTION_UPDATE_ALARM: after sign-in, at database creation and at
 * the alarm UpdateService sets for its next run.
 */
public class UpdateAlarmReceiver extends BroadcastReceiver {

    public static final String ACTION_UPDATE_ALARM = "uz.muloqot.app.ACTION_UPDATE_ALARM";

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, UpdateService.class));
    }
}
