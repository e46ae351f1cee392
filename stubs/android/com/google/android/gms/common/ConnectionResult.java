/*
 * Stand-in for Play services' ConnectionResult (the Play services app lives on a device, which no
 * host here has).
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
