/*
 * Stand-in for Play services' GoogleCloudMessaging (the push service lives on a device, which no
 * host here has): register gives a new registration id for the sender.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0) {
            throw new IOException("MISSING_SENDER");
        }
        return senderIds[0] + ":" + UUID.randomUUID();
    }
}
