package uz.muloqot.app;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.gcm.GcmListenerService;

public class MuloqotGcmServiceListener extends GcmListenerService {
    public MuloqotGcmServiceListener(){}

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Only a toast naming the sender is shown; the data bundle is ignored.
        Toast.makeText(this, "Message received from : " + from, Toast.LENGTH_LONG).show();

    }
}
