package uz.fonus.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Google Cloud Messaging helper class
 */
public class GcmHelper {
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    public static final String EXTRA_MESSAGE = "message";
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";

    public static final String TAG = "GcmHelper";

    GoogleCloudMessaging gcm;
    AtomicInteger msgId = new AtomicInteger();
    Activity mActivity;

    String regid;

    private GcmListener mGcmListener;
    private String mSenderId;


    public GcmHelper(String senderId, Activity activity, GcmListener gcmListener) {
        mActivity = activity;
        mGcmListener = gcmListener;
        mSenderId = senderId;
    }


    /**
     * Check that Google Play services are available on this device
     * @return true if Google Play services are available
     */
    public boolean checkPlayServices() {
        boolean isSupport = false;

        // Every call may show the error dialog again, and isRegisterRequired() and register() both
        // call this check.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                // The dialog's outcome returns to the activity's onActivityResult under
                // PLAY_SERVICES_RESOLUTION_REQUEST.
                GooglePlayServicesUtil.getErrorDialog(resultCode, mActivity,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();

                if(mGcmListener != null)
                    mGcmListener.onPlayServicesNotFound();

            } else {
                Log.i(TAG, "This device is not supported.");

                if(mGcmListener != null)
                    mGcmListener.onDeviceNotSupport();

            }

        }else {
            isSupport = true;

        }

        return isSupport;
    }


    /**
     * Check register device
     * @return true if the device still has to be registered
     */
    public boolean isRegisterRequired() {
        // Also true when Play services are unavailable, so true does not promise that register()
        // can succeed.
        boolean isRequired = true;

        if(checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(mActivity);
            regid = getRegistrationId(mActivity);

            if (!regid.isEmpty()) {
                isRequired = false;
            }

        }
        return isRequired;
    }

    /**
     * Get registration id
     * @return empty String if not already registered
     */
    public String getRegisterKey() {
        // This skips the Play services check and is empty when nothing is stored or the app
        // version changed since storing.
        gcm = GoogleCloudMessaging.getInstance(mActivity);
        regid = getRegistrationId(mActivity);
        return regid.isEmpty() ? "" : regid;
    }

    /**
     * This method call automatically sendRegistrationIdToBackend()
     */
    public void register() {

        if(checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(mActivity);
            regid = getRegistrationId(mActivity);

            // An id that is already stored is not passed to onSendToBackend again.
            if (regid.isEmpty()) {
                registerInBackground();
            }

        }

    }


    /**
     * Register to the GCM servers asynchronously
     */
    private void registerInBackground() {
        // gcm.register blocks on the network, so it runs off the main thread, and onPostExecute
        // hands the result back on the main thread.
        new AsyncTask<Void, Void, String>() {
            private Exception error;

            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(mActivity);
                    }
                    regid = gcm.register(mSenderId);
                    msg = "Device registered, registration ID=" + regid;

                    // Persist the regID - no need to register again.
                    storeRegistrationId(mActivity, regid);
                } catch (IOException ex) {
                    // On failure nothing is stored and the listener is not called, so the next
                    // register() call tries again.
                    msg = "Error :" + ex.getMessage();
                    error = ex;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                // The listener hears of the id only after it has been stored.
                if (error == null) {
                    sendRegistrationIdToBackend();
                }
            }
        }.execute(null, null, null);
    }

    /**
     * @return shared preferences
     */
    private SharedPreferences getGcmPreferences(Context context) {
        return context.getSharedPreferences("gcm_preferences", Context.MODE_PRIVATE);
    }


    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGcmPreferences(context);
        int appVersion = getAppVersion(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        // The version stamp makes an app update invalidate this id.
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }


    private String getRegistrationId(Context context) {
        String registrationId = "";
        final SharedPreferences prefs = getGcmPreferences(context);
        registrationId = prefs.getString(PROPERTY_REG_ID, "");

        if (registrationId.isEmpty())
            return "";

        // A stored id is only valid for the app version it was registered with
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        // A missing stamp reads as Integer.MIN_VALUE, so such an id is discarded unless
        // getAppVersion returns that same value.
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion)
            return "";

        return registrationId;
    }

    /**
     * Returns 0 if the package lookup throws, and an id stored under 0 keeps matching while
     * lookups keep failing.
     */
    private static int getAppVersion(Context context) {
        int version = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version = packageInfo.versionCode;
        }catch (Exception e ){}
        return version;
    }


    /**
     * Send gcm id to backend to register it in order to be able to send data to this device
     */
    private void sendRegistrationIdToBackend() {

        if(mGcmListener != null)
            mGcmListener.onSendToBackend(regid);

    }

}
