package uz.muloqot.app;

/**
 * Posted on the Bus when the timeline update could not be fetched.
 */
public class UpdateTimelineFailedEvent {
}
