package uz.muloqot.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.google.android.gms.gcm.GcmListenerService;

public class MuloqotGcmServiceListener extends GcmListenerService {
    public MuloqotGcmServiceListener(){}

    @Override
    public void onMessageReceived(final String from, Bundle data) {
        // Play services call this on a worker thread without a looper, where a toast can't be made.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                Toast.makeText(MuloqotGcmServiceListener.this, "Message received from : " + from, Toast.LENGTH_LONG).show();
            }
        });
        // Hands the push JSON on to the app, which listens for it in Muloqot.
        Intent intent = new Intent("uz.fonus.gcm.GcmIntentService.NEW_PUSH_INTENT");
        intent.putExtra("data", data.getString("data"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }
}
