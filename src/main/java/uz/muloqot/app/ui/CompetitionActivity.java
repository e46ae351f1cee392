/*
 * Shows competition posts in a list with swipe-to-refresh. onCreate and each swipe call refresh.
 * refresh requests the posts from tanlovService and converts each into a TimelinePost. It then
 * removes posts whose type TimelineItemTypes does not know, adds a status row and a header row at
 * the top, and installs a new TanlovPostAdapter with the competition status from settings.
 * complete() turns off the refresh indicator.
 */
package uz.muloqot.app.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import butterknife.InjectView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import uz.muloqot.app.R;
import uz.muloqot.app.adapter.TanlovPostAdapter;
import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.model.Pagination;
import uz.muloqot.app.data.model.TimelinePost;
import uz.muloqot.app.data.service.LikeService;
import uz.muloqot.app.data.service.TanlovService;
import uz.muloqot.app.data.service.support.ToastCallback;

public class CompetitionActivity
    extends BaseActivity
{
    @Inject
    TanlovService tanlovService;

    @Inject
    LikeService likeService;

    @Inject
    Settings settings;

    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @InjectView(R.id.timeline)
    ListView timeline;
    
    @Inject
    Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.competition_activity);

        // The listener turns the indicator on itself, so a swipe and the first load in onCreate go
        // through the same path.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                swipeRefreshLayout.setRefreshing(true);
                refresh();
            }
        });

        swipeRefreshLayout.setRefreshing(true);

        refresh();
    }

    private void refresh()
    {
        // Every call sends a new PaginationRequest with the same Pagination(0L, 10), so refreshing
        // reloads the same request rather than moving on to later results.
        tanlovService.list(new PaginationRequest(), new ToastCallback<List<TimelinePost.Post>>(this, R.string.request_error)
        {

            @Override
            protected void complete()
            {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            protected void success(List<TimelinePost.Post> data)
            {
                List<TimelinePost> timelinePosts = new ArrayList<TimelinePost>();
                for (TimelinePost.Post post : data)
                {
                    timelinePosts.add(TimelinePost.postAsTimelinePost(post));
                }
                // Filtering runs before the two synthetic rows are added, so they are never
                // removed by it.
                removeUnknownTypes(timelinePosts);
                TimelinePost competitionHeader = new TimelinePost();
                competitionHeader.objectType = "COMPETITION_HEADER";
                timelinePosts.add(0, competitionHeader);
                TimelinePost status = new TimelinePost();
                status.objectType = "COMPETITION_STATUS";
                // Both rows are inserted at index 0, so the later insert ends up first. Posts [p1,
                // p2] become [COMPETITION_STATUS, COMPETITION_HEADER, p1, p2].
                timelinePosts.add(0, status);
                timeline.setAdapter(new TanlovPostAdapter(CompetitionActivity.this,
                    timelinePosts,
                    settings.getCompetitionStatus()));
            }

        });
    }

    /**
     * Removes items through the iterator, because removing from the list during a for-each loop
     * would throw ConcurrentModificationException.
     */
    private static void removeUnknownTypes(List<TimelinePost> data)
    {
        for (Iterator<TimelinePost> iter = data.iterator(); iter.hasNext();)
        {
            TimelinePost post = iter.next();
            if (TimelineItemTypes.getType(post) == TimelineItemTypes.UNKNOWN_TYPE)
            {
                iter.remove();
            }
        }
    }

    public LikeService getLikeService()
    {
        return likeService;
    }

    public Gson getGson()
    {
        return gson;
    }
    
    /**
     * Request body for tanlovService.list. It is an inner class, so each instance also holds a
     * reference to the activity.
     */
    class PaginationRequest {
        public Pagination pagination = new Pagination(0L, 10);
    }
    
}
