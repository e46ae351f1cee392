package uz.muloqot.app;

import android.app.Service;

/**
 * Base for app services: fields are injected from the app's graph in onCreate.
 */
public abstract class BaseService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        ((Muloqot) getApplication()).inject(this);
    }
}
