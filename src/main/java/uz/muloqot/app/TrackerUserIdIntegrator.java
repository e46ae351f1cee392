package uz.muloqot.app;

import com.crashlytics.android.Crashlytics;

import javax.inject.Inject;

import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.model.User;

/**
 * Gives the signed-in user's id to the crash reporter, so its reports name the user.
 */
public class TrackerUserIdIntegrator {

    private final Settings settings;

    @Inject
    public TrackerUserIdIntegrator(Settings settings) {
        this.settings = settings;
    }

    /**
     * Does nothing while no user is signed in.
     */
    public void doTryIntegrate() {
        User user = settings.getUser();
        if (user != null) {
            Crashlytics.setUserIdentifier(String.valueOf(user.id));
        }
    }
}
