/*
 * List callback for TimelinePost items, so null data arrives as empty.
 */
package uz.muloqot.app.data.callback;

import uz.muloqot.app.data.model.TimelinePost;

public abstract class TimelineListApiCallback extends ListApiCallback<TimelinePost> {
}
