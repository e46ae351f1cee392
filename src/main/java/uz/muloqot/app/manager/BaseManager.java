/*
 * Base for manager classes that keeps the shared Settings and returns its user by calling
 * Settings.getUser on each request.
 */
package uz.muloqot.app.manager;

import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.model.User;

public class BaseManager {
    private Settings settings;


    public BaseManager(Settings settings) {
        this.settings = settings;
    }

    public Settings getSettings() {
        return settings;
    }

    public User user() {
        return settings.getUser();
    }
}
