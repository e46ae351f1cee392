/*
 * Stand-in for Fabric, the crash reporter's host service, which can't be had here: it notes the
 * kits it starts in the log.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i("Fabric", "started " + kit.getClass().getSimpleName() + " for " + context.getPackageName());
        }
    }
}
