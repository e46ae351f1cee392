package uz.muloqot.app;

import android.os.Handler;
import android.os.Looper;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.squareup.otto.Bus;

import java.util.List;

import javax.inject.Inject;

import uz.muloqot.app.data.model.JSend;
import uz.muloqot.app.data.model.TimelinePost;
import uz.muloqot.app.data.service.TimelineService;

/**
 * After the given delay, fetches the timeline posts updated after newestUpdateTime and posts an
 * UpdateTimelineCompletedEvent, or an UpdateTimelineFailedEvent, on the Bus. The JobManager's
 * injector fills the fields before the job runs.
 */
public class UpdateTimelineJob extends Job {

    @Inject transient TimelineService timelineService;
    @Inject transient Bus bus;

    private final long newestUpdateTime;

    public UpdateTimelineJob(int delayMs, long newestUpdateTime) {
        super(new Params(1).delayInMs(delayMs));
        this.newestUpdateTime = newestUpdateTime;
    }

    @Override
    public void onAdded() {
    }

    /**
     * Runs on a job queue thread. A thrown error ends in onCancel.
     */
    @Override
    public void onRun() throws Throwable {
        JSend<List<TimelinePost>> result = timelineService.updates(TimelineService.Navigation.navigation(newestUpdateTime));
        if (result != null && result.isSuccess()) {
            post(new UpdateTimelineCompletedEvent(result.data));
        } else {
            post(new UpdateTimelineFailedEvent());
        }
    }

    @Override
    protected void onCancel() {
        post(new UpdateTimelineFailedEvent());
    }

    /**
     * Not retried: the subscriber schedules the next job on failure.
     */
    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    /**
     * The Bus accepts posts on the main thread only.
     */
    private void post(final Object event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                bus.post(event);
            }
        });
    }
}
