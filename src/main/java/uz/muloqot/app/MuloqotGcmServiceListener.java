package uz.muloqot.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.google.android.gms.gcm.GcmListenerService;

public class MuloqotGcmServiceListener extends GcmListenerService {
    public MuloqotGcmServiceListener(){}

    @Override
    public void onMessageReceived(String from, Bundle data) {
        Toast.makeText(this, "Message received from : " + from, Toast.LENGTH_LONG).show();
        // Hands the push JSON on to the app, which listens for it in Muloqot.
        Intent intent = new Intent("uz.fonus.gcm.GcmIntentService.NEW_PUSH_INTENT");
        intent.putExtra("data", data.getString("data"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }
}
