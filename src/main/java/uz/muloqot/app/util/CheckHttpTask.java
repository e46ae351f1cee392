/*
 * Probes, in the background, whether each given host accepts a TCP connection on port 80, and only
 * logs the outcome. check limits probes to one batch per ten seconds through the static lastCheck
 * time.
 */
package uz.muloqot.app.util;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import timber.log.Timber;

import uz.muloqot.app.data.service.support.BetterAsyncTask;

public class CheckHttpTask extends BetterAsyncTask<String, Void, Void> {

    private static long lastCheck = 0;

    public static void check(String... hosts) {
        // lastCheck starts at 0, so the first call always runs; a call made 5000 ms after a run is
        // dropped, not deferred.
        if (System.currentTimeMillis() - lastCheck > 10000) {
            lastCheck = System.currentTimeMillis();
            new CheckHttpTask().execute(hosts);
        }
    }

    @Override
    protected Void doWorkInBackground(String... hosts) throws Exception {
        for (String host : hosts) {
            try {
                Socket socket = new Socket();
                socket.connect(new InetSocketAddress(host, 80));
                socket.close();
                Timber.d("Successfully connected to %s", host);
            } catch (IOException e) {
                Timber.d(e, "Failed to connect to %s", host);
            }
        }
        return null;
    }

    @Override
    protected void onResult(Void aVoid) {

    }

    @Override
    protected void onException(Exception e) {

    }
}
