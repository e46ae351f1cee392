/*
 * Wraps the notification list of one push message; the list stays null if never filled.
 */
package uz.muloqot.app.data.model;

import java.util.List;

public class GcmPush {

    List<GcmNotification> notifications;

    public List<GcmNotification> getNotifications() {
        return this.notifications;
    }

}
