package uz.fonus.gcm;

/**
 * Callbacks from GcmHelper, each skipped when no listener is set.
 */
public interface GcmListener {

    void onPlayServicesNotFound();

    void onDeviceNotSupport();

    void onSendToBackend(String gcmId);

}
