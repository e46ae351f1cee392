package uz.muloqot.app;

import java.util.List;

import uz.muloqot.app.data.model.TimelinePost;

/**
 * Posted on the Bus with the timeline posts newer than the ones shown, newest first.
 */
public class UpdateTimelineCompletedEvent {

    public final List<TimelinePost> posts;

    public UpdateTimelineCompletedEvent(List<TimelinePost> posts) {
        this.posts = posts;
    }
}
