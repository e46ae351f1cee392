/*
 * Shows a list of timeline posts, either for the user's own feed or for one profile, as chosen by
 * the fragment arguments. onCreateView inflates the layout once and then reuses root. It adds an
 * optional profile or community header, a "no posts" footer and a loading footer, then seeds the
 * list with posts cached in Settings. onResume calls doFullRefresh when the list is empty or still
 * shows cached posts; on the feed it also queues an UpdateTimelineJob, whose result events prepend
 * newer posts and queue the next job. An idle scroll near the end calls loadItemsBelow, which
 * pages by the last post's dateUpdated and FETCH_SIZE, with lastLoadSize and loading deciding
 * whether another page may start. onPause writes up to FETCH_SIZE posts back to Settings.
 */
package uz.muloqot.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.google.gson.Gson;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.di.DependencyInjector;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.i2p.android.ext.floatingactionbutton.FloatingActionsMenu;

import timber.log.Timber;

import uz.muloqot.app.ListViewScrollTracker;
import uz.muloqot.app.R;
import uz.muloqot.app.UpdateTimelineCompletedEvent;
import uz.muloqot.app.UpdateTimelineFailedEvent;
import uz.muloqot.app.UpdateTimelineJob;
import uz.muloqot.app.adapter.TimelineAdapter;
import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.body.TimelineSuggestionsBody;
import uz.muloqot.app.data.callback.TimelineListApiCallback;
import uz.muloqot.app.data.callback.TimelineSuggestionsApiCallback;
import uz.muloqot.app.data.model.SuggestedPost;
import uz.muloqot.app.data.model.TimelinePost;
import uz.muloqot.app.data.model.TimelineSuggestions;
import uz.muloqot.app.data.service.LikeService;
import uz.muloqot.app.data.service.PostService;
import uz.muloqot.app.data.service.SuggestionService;
import uz.muloqot.app.data.service.TimelineService;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.event.FriendEvent;
import uz.muloqot.app.event.RefreshTimelineEvent;
import uz.muloqot.app.ui.BaseFragment;
import uz.muloqot.app.ui.NewPostActivity;
import uz.muloqot.app.ui.ProfileEditActivity;
import uz.muloqot.app.ui.layout.CommunityInfoHeader;
import uz.muloqot.app.ui.layout.ProfileInfoHeader;

public class TimelineFragment extends BaseFragment {

    public static boolean isTanlovEnabled = false;

    @Inject
    Bus bus;

    @InjectView(R.id.empty)
    TextView empty;

    @Inject
    Settings settings;
    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.timeline)
    ListView timeline;
    @InjectView(R.id.fab)
    FloatingActionsMenu fab;
    @InjectView(R.id.text_post)
    View textPost;
    @InjectView(R.id.from_camera)
    View fromCamera;
    @InjectView(R.id.from_gallery)
    View fromGallery;
    @InjectView(R.id.new_stories_layout)
    ViewGroup newStoriesLayout;
    @InjectView(R.id.new_stories)
    Button newStoriesButton;
    @InjectView(R.id.main_view)
    View mainView;
    @InjectView(R.id.empty_view)
    View emptyView;
    /**
     * Replaced on every setTimelineAdapter call. Elsewhere the code reads the adapter back from
     * the list through getAdapter.
     */
    private TimelineAdapter mAdapter;

    /**
     * A TextView footer that is made visible only when setTimelineAdapter receives an empty list.
     */
    private View emptyFooter;

    /**
     * Page size for the first load and for each later page, and also the most posts onPause writes
     * to the cache. A page shorter than this ends infinite scrolling.
     */
    public static final int FETCH_SIZE = 10;

    private OnRefreshClickListener onRefreshClickListener;

    private View footerProgress;
    /**
     * -1 until the first page arrives, then the size of the most recent page. For example, a page
     * of 7 (below 10) makes onScrollStateChanged return early from then on.
     */
    private int lastLoadSize = -1;

    /**
     * Set when an idle scroll starts a page load and cleared in that load's complete callback, so
     * at most one page request is in flight.
     */
    private boolean loading = false;
    private View infoHeader;
    private View root;
    /**
     * Read from the TYPE argument and left at 0 (TYPE_FEED) when there are no arguments.
     */
    private int type;

    public static final int TYPE_FEED = 0;
    public static final int TYPE_MY_PROFILE = 1;
    public static final int TYPE_OTHER_PROFILE = 2;

    /**
     * Request codes that onActivityResult handles; any other code is only logged.
     */
    public static final int NEW_POST = 3;
    public static final int COMMENTS = 4;

    /**
     * Extras that onActivityResult reads from a returned intent: the row index, a JSON model whose
     * stats are copied, and a flag that forces a full refresh.
     */
    public static final String EXTRA_IS_REPOST = "IS_REPOST";
    public static final String EXTRA_MODEL = "MODEL";
    public static final String EXTRA_POST_ADDED = "POST_ADDED";
    public static final String EXTRA_DATA_INDEX = "DATA_INDEX";

    /**
     * Boolean argument keys read in onCreateView. Each defaults to false when missing.
     */
    public static final String SHOW_PROFILE_HEADER = "SHOW_PROFILE_HEADER";
    public static final String ENABLE_PULL_TO_REFRESH = "ENABLE_PULL_TO_REFRESH";
    public static final String SHOW_NEW_POST = "SHOW_NEW_POST";
    public static final String IS_COMMUNITY = "IS_COMMUNITY";

    @Inject
    public LikeService likeService;

    @Inject
    TimelineService timelineService;

    @Inject
    PostService postService;

    @Inject
    SuggestionService suggestionService;

    @Inject
    public Gson gson;

    /**
     * The last suggestions received. They are kept so invalidateSuggestions can apply them when an
     * adapter is created after they arrive.
     */
    private TimelineSuggestions mSuggestions;

    // Job related members
    @Inject
    DependencyInjector dependencyInjector;
    /**
     * Built in onCreate, which must run before onResume and the update events add jobs to it.
     */
    private JobManager jobManager;
    /**
     * 0 means no update job has been queued since the last onPause, and onResume queues one only
     * in that case.
     */
    private long jobId;

    @InjectView(R.id.progress_bar)
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the user's own profile timeline gets the options menu that holds the edit-profile
        // action.
        setHasOptionsMenu(isItMyProfileTimeline());
        // The injector is passed into the job configuration so the JobManager can inject
        // dependencies into queued jobs.
        jobManager = new JobManager(getActivity(), new Configuration.Builder(getActivity()).injector(dependencyInjector).build());

        if (getArguments() != null) {
            type = getArguments().getInt("TYPE", 0);
        }
    }

    /**
     * Any RefreshTimelineEvent reloads the list from the first page.
     */
    public void onEvent(RefreshTimelineEvent e) {
        doFullRefresh();
    }

    public void onEvent(FriendEvent e) {
        switch (e.getType()) {
            // Only REQUEST_SENT is handled: that profile is removed from the suggested users.
            // Other friend events are ignored.
            case REQUEST_SENT:
                if (mAdapter != null) {
                    mAdapter.removeSuggestedUser(e.getTargetProfileId());
                }
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the already inflated view, detaching it from its previous parent
        if ((root != null) && (root.getParent() != null)) {
            ((ViewGroup) root.getParent()).removeView(root);
            return root;
        } else {
            root = inflater.inflate(R.layout.feed, container, false);
            // Binds the @InjectView fields and click methods. Every use of those fields below
            // depends on this call.
            Views.inject(this, root);
        }

        Bundle bundle = getArguments();
        if (bundle != null && bundle.getBoolean(SHOW_PROFILE_HEADER, false)) {
            if (bundle.getBoolean(IS_COMMUNITY, false)) {
                CommunityInfoHeader header = new CommunityInfoHeader(getActivity());
                // A missing USER_ID or a value of 0 means the user's own profile, so the id is
                // taken from Settings.
                int userId = bundle.getInt("USER_ID", 0);
                if (userId == 0) {
                    userId = settings.getUser().id;
                }

                // Adding a header makes the ListView wrap its adapter in a HeaderViewListAdapter,
                // which is why getAdapter unwraps it. false keeps the header from being
                // selectable.
                timeline.addHeaderView(header, null, false);
                header.load(userId, this);
                // Kept so the empty footer's layout listener can measure the space left below the
                // header.
                infoHeader = header;
            } else {
                ProfileInfoHeader header = new ProfileInfoHeader(getActivity());
                int userId = bundle.getInt("USER_ID", 0);
                if (userId == 0) {
                    userId = settings.getUser().id;
                }

                timeline.addHeaderView(header, null, false);
                infoHeader = header;
                header.load(userId, this);
            }
        }

        // Pull-to-refresh is off unless the argument enables it. The listener below is still set,
        // but a disabled layout does not trigger it.
        if (bundle == null || !bundle.getBoolean(ENABLE_PULL_TO_REFRESH, false)) {
            swipeRefreshLayout.setEnabled(false);
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // On the feed, the indicator is turned off in the list callback's complete.
                swipeRefreshLayout.setRefreshing(true);
                doFullRefresh();
            }
        });

        // The new-post menu is shown only when SHOW_NEW_POST is passed.
        if (bundle != null && bundle.getBoolean(SHOW_NEW_POST, false)) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.GONE);
        }

        textPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three menu actions all open NewPostActivity, differing only in the extra
                // they add, and each collapses the menu afterwards.
                startActivity(new Intent(getActivity(), NewPostActivity.class));
                fab.collapse();
            }
        });

        fromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewPostActivity.class);
                intent.putExtra("LAUNCH_CAMERA", true);
                startActivity(intent);
                fab.collapse();
            }
        });

        fromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewPostActivity.class);
                intent.putExtra("START_IMAGE_PICK", true);
                startActivity(intent);
                fab.collapse();
            }
        });

        final TextView textView = new TextView(getActivity());
        emptyFooter = textView;
        textView.setVisibility(View.GONE);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.no_posts_yet);
        // The footer cannot be selected, and setTimelineAdapter switches its visibility.
        timeline.addFooterView(textView, null, false);

        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the resizing runs only on the first global
                // layout.
                textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                if (textView.getVisibility() == View.VISIBLE) {
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics());
                    int headerBottom = (infoHeader == null) ? 0 : infoHeader.getBottom();
                    // Stretches the visible footer to fill the space below the header. For
                    // example, with root bottom 1200, header bottom 400 and 16dp at density 2
                    // (32px), the height is 1200 - 400 - 32 = 768.
                    textView.getLayoutParams().height = root.getBottom() - headerBottom - padding;
                    textView.requestLayout();
                }
            }
        });

        // Footer
        View footerView = inflater.inflate(R.layout.feed_footer, timeline, false);
        // The first child of feed_footer is used as the loading indicator. It stays hidden until a
        // scroll starts.
        footerProgress = ((ViewGroup) footerView).getChildAt(0);
        footerProgress.setVisibility(View.GONE);
        timeline.addFooterView(footerView, null, false);

        final ListViewScrollTracker scrollTracker = new ListViewScrollTracker(timeline);
        // 8dp converted to pixels and rounded up, so density 1.5 gives 12.
        final int newStoriesButtonTopOffset = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, getResources().getDisplayMetrics()));
        timeline.setOnScrollListener(new AbsListView.OnScrollListener() {
            private static final int MAX_VISIBLE_THRESHOLD = 3;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The banner's padding only changes while the new-stories layout is visible.
                if (newStoriesLayout.getVisibility() != View.VISIBLE) {
                    return;
                }

                int buttonHeight = newStoriesButton.getMeasuredHeight();
                // The ceiling lets the padding travel the whole button height plus its offset. For
                // example, 12 + 96 + 1 = 109.
                int maxPadding = newStoriesButtonTopOffset + buttonHeight + 1;
                int currentBottomOffset = newStoriesLayout.getPaddingBottom();
                int scrollDiff = scrollTracker.calculateIncrementalOffset(firstVisibleItem, visibleItemCount);

                // The bottom padding shifts by the scroll distance and is clamped to [0,
                // maxPadding]. For example, current 50 with diff 20 gives 30, and diff -80 gives
                // 130, clamped to 109.
                int newBottomOffset = currentBottomOffset - scrollDiff;
                if (newBottomOffset > maxPadding) {
                    newBottomOffset = maxPadding;
                }

                if (newBottomOffset < 0) {
                    newBottomOffset = 0;
                }

                // Padding is set only when it changes, which avoids an extra layout pass on every
                // scroll callback.
                if (newBottomOffset != currentBottomOffset) {
                    newStoriesLayout.setPadding(newStoriesLayout.getPaddingLeft(), newStoriesLayout.getPaddingTop(), newStoriesLayout.getPaddingRight(), newBottomOffset);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Infinite scroll
                if (lastLoadSize >= 0 && lastLoadSize < FETCH_SIZE) {
                    return;
                }

                // The spinner appears as soon as any scroll starts, even if no load follows.
                if (scrollState != SCROLL_STATE_IDLE) {
                    footerProgress.setVisibility(View.VISIBLE);
                }

                // Prevent duplicated loads
                if (loading) {
                    return;
                }

                if (scrollState == SCROLL_STATE_IDLE) {
                    // The count includes headers and footers. For example, a count of 14 gives a
                    // threshold of 10: last visible 9 hides the spinner, while 10 or more starts a
                    // load.
                    int thresholdPosition = view.getCount() - 1 - MAX_VISIBLE_THRESHOLD;
                    if (view.getLastVisiblePosition() < thresholdPosition) {
                        footerProgress.setVisibility(View.GONE);
                    } else {
                        loading = true;
                        loadItemsBelow();
                    }
                }
            }
        });

        // The own-profile check runs first, and only these two cases have a cache. The adapter is
        // marked fromCache so onResume still fetches fresh posts.
        if (isItMyProfileTimeline()) {
            List<TimelinePost> timelinePosts = settings.getMyProfileTimeline();
            setTimelineAdapter(timelinePosts, true);
        } else if (isMyTimeline()) {
            List<TimelinePost> timelinePosts = settings.getTimeline();
            setTimelineAdapter(timelinePosts, true);
        }

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        registerToEventBus();
    }

    private void setTimelineAdapter(List<TimelinePost> data, boolean fromCache) {
        // Does nothing when detached. Otherwise each call builds a new adapter, shows the empty
        // footer for an empty list, and re-applies any suggestions already received.
        if (getActivity() != null) {
            emptyFooter.setVisibility((data.isEmpty() ? View.VISIBLE : View.GONE));
            timeline.setAdapter(mAdapter = new TimelineAdapter(getActivity(), this, data, fromCache));
            invalidateSuggestions();
        }
    }

    public void smoothScrollToTop() {
        // Jumps straight to the first row with setSelection; there is no animation.
        timeline.setSelection(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        bus.register(this);

        // Only the feed polls, and at most one job is queued per resume. The completed and failed
        // handlers queue the next job, which continues the loop.
        if (jobId == 0 && isMyTimeline()) {
            jobId = jobManager.addJob(createJob());
        }

        TimelineAdapter adapter = getAdapter();
        // Reloads when nothing is loaded yet or only cached posts are shown. The runnable rechecks
        // after 300 ms, so a load that finished by then shows no indicator.
        if (adapter == null || adapter.isEmpty() || adapter.isFromCache()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TimelineAdapter adapter = getAdapter();
                    if (adapter == null || adapter.isEmpty() || adapter.isFromCache()) {
                        if (swipeRefreshLayout.isEnabled()) {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    }
                }
            }, 300);

            doFullRefresh();
        }

        // The listener is notified on every resume, the same as for a refresh-button click.
        if (onRefreshClickListener != null) {
            onRefreshClickListener.onRefreshClick();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
        // Clearing jobId lets the next onResume queue a new update job.
        jobId = 0;

        TimelineAdapter adapter = getAdapter();

        if (adapter != null && adapter.getPosts() != null && !adapter.getPosts().isEmpty()) {
            List<TimelinePost> posts = adapter.getPosts();
            // Caches the first posts in list order. For example, with 25 loaded, posts 0 to 9 are
            // saved under the key for the current timeline kind.
            List<TimelinePost> cache = posts.subList(0, Math.min(posts.size(), FETCH_SIZE));

            if (isItMyProfileTimeline()) {
                settings.saveMyProfileTimeline(cache);
            } else if (isMyTimeline()) {
                settings.saveTimeline(cache);
            }
        }
    }

    private boolean isMyTimeline() {
        final Bundle arguments = getArguments();
        // The feed is shown when there are no arguments, or when USER_ID is missing or 0 (getInt
        // defaults to 0).
        return arguments == null || arguments.getInt("USER_ID") == 0;
    }

    private boolean isItMyProfileTimeline() {
        Bundle bundle = getArguments();
        // The user's own profile needs arguments whose USER_ID equals the user id in Settings.
        return bundle != null && bundle.getInt("USER_ID", 0) == settings.getUser().id;
    }

    private long getNewestItemUpdateTime() {
        TimelineAdapter adapter = getAdapter();
        // Returns 0 before any adapter exists.
        return (adapter == null) ? 0 : adapter.getNewestPostUpdatedTime();
    }

    private Job createJob() {
        // Each job carries the newest post time as it was when the job was created.
        return new UpdateTimelineJob(60 * 1000, getNewestItemUpdateTime());
    }

    @Subscribe
    public void onUpdateTimelineCompleted(UpdateTimelineCompletedEvent event) {
        if (isMyTimeline()) {
            TimelineAdapter adapter = getAdapter();
            if (adapter == null) {
                // With no adapter yet, the fetched posts become the list. Otherwise they are
                // prepended, and added is the count of rows actually inserted.
                setTimelineAdapter(event.posts, false);
            } else {
                int added = adapter.prepend(event.posts);
                if (added > 0) {
                    boolean canScrollTop = false;
                    if (timeline.getChildCount() > 0) {
                        int offset = timeline.getChildAt(0).getTop() - timeline.getDividerHeight();
                        // canScrollTop is false only when the list sits exactly at the top: first
                        // position 0 and the first row's top minus the divider at or below 0.
                        canScrollTop = !(timeline.getFirstVisiblePosition() <= 0 && offset <= 0);
                    }

                    if (canScrollTop) {
                        // When scrolled down, the prepended rows are not shown yet; the banner
                        // appears instead, and clicking it calls notifyDataSetChanged. At the top,
                        // the list refreshes at once.
                        newStoriesLayout.setVisibility(View.VISIBLE);
                        newStoriesLayout.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale));
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }

                // The next poll is queued after every completion, whether or not anything was
                // added.
                jobId = jobManager.addJob(createJob());
            }
        }
    }

    @Subscribe
    public void onUpdateTimelineFailed(UpdateTimelineFailedEvent event) {
        if (isMyTimeline()) {
            // A failed update just queues another job with the same newest-time value.
            jobId = jobManager.addJob(createJob());
        }
    }

    @OnClick(R.id.new_stories)
    public void onNewStoriesButtonClick() {
        newStoriesLayout.setVisibility(View.GONE);

        timeline.setSelection(0);
        // The notify is posted so it runs after the setSelection(0) request has been queued.
        timeline.post(new Runnable() {
            @Override
            public void run() {
                getAdapter().notifyDataSetChanged();
            }
        });
    }

    private void invalidateSuggestions() {
        // Runs from both setTimelineAdapter and the suggestions callback, so whichever of the two
        // arrives last applies the suggestions. Order is popular post, then profiles, then
        // community; if all three are null the adapter is left unchanged.
        if (mSuggestions == null || mAdapter == null) return;
        List<SuggestedPost> suggestedPosts = new ArrayList<>();
        if (mSuggestions.getPopularPost() != null) {
            suggestedPosts.add(mSuggestions.getPopularPost());
        }
        if (mSuggestions.getSuggestedProfiles() != null) {
            suggestedPosts.add(mSuggestions.getSuggestedProfiles());
        }
        if (mSuggestions.getPopularCommunity() != null) {
            suggestedPosts.add(mSuggestions.getPopularCommunity());
        }
        if (suggestedPosts.size() > 0) {
            mAdapter.setSuggestedPosts(suggestedPosts);
        }
    }

    public void doFullRefresh() {
        // Always the first page of FETCH_SIZE posts, without a date cursor.
        TimelineService.Navigation navigation = TimelineService.Navigation.navigation(FETCH_SIZE);

        if (isMyTimeline()) {
            // On the feed, suggestions and posts are requested in parallel, and the order their
            // results arrive in does not matter.
            suggestionService.getTimelineSuggestions(new TimelineSuggestionsBody(TimelineSuggestionsBody.TimelineType.FEED), new TimelineSuggestionsApiCallback() {
                @Override
                public void success(TimelineSuggestions data) {
                    mSuggestions = data;
                    invalidateSuggestions();
                }

                @Override
                public void error(Exception error) {
                    error.printStackTrace();
                }
            });
            timelineService.list(navigation, new TimelineListApiCallback() {
                @Override
                public void success(List<TimelinePost> posts) {
                    if (hasActivity()) {
                        // Records the page size for the end-of-list check and uses the last post's
                        // dateUpdated as the loadItemsBelow cursor.
                        lastLoadSize = posts.size();
                        if (lastLoadSize > 0) {
                            oldestItemDate = posts.get(lastLoadSize - 1).dateUpdated;
                        }
                        setTimelineAdapter(posts, false);
                    }
                }

                @Override
                public void networkError() {
                    showNoNetworkError();
                }

                @Override
                public void apiError(Exception error) {
                    showRequestError(error);
                }

                @Override
                public void complete() {
                    super.complete();
                    // The refresh indicator is turned off inside a runnable posted to the layout,
                    // not directly in this callback.
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            });
        } else {
            // Arguments exist here, because isMyTimeline returned false.
            final int userId = getArguments().getInt("USER_ID");

            // Suggestions are requested for the user's own profile or for another profile,
            // depending on whether USER_ID matches the user id in Settings.
            suggestionService.getTimelineSuggestions(new TimelineSuggestionsBody(isItMyProfileTimeline() ? TimelineSuggestionsBody.TimelineType.MY_PROFILE : TimelineSuggestionsBody.TimelineType.OTHER_PROFILE), new TimelineSuggestionsApiCallback() {
                @Override
                public void success(TimelineSuggestions data) {
                    mSuggestions = data;
                    invalidateSuggestions();
                }
            });

            // This bar covers only profile loads and is hidden in complete.
            progressBar.setVisibility(View.VISIBLE);
            postService.list(new PostService.Object(userId, navigation.pagination), new ToastCallback<List<TimelinePost.Post>>(getActivity(), R.string.request_error) {
                @Override
                protected void success(List<TimelinePost.Post> posts) {
                    if (hasActivity()) {
                        // A null body is treated as an empty page, so lastLoadSize becomes 0 and
                        // paging stops.
                        if (posts == null)
                            posts = new ArrayList<>();

                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        // The empty text shows only when the first page had no posts.
                        empty.setVisibility((!posts.isEmpty() ? View.GONE : View.VISIBLE));
                        List<TimelinePost> timelinePosts = new ArrayList<>();

                        for (TimelinePost.Post post : posts) {
                            // Posts are wrapped as TimelinePost objects so the same adapter can
                            // show profile pages.
                            timelinePosts.add(TimelinePost.postAsTimelinePost(post));
                        }

                        lastLoadSize = posts.size();
                        if (lastLoadSize > 0) {
                            oldestItemDate = timelinePosts.get(lastLoadSize - 1).dateUpdated;
                        }
                        setTimelineAdapter(timelinePosts, false);
                    }
                }

                @Override
                protected void complete() {
                    progressBar.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * -1 until a non-empty page arrives. After that it holds the dateUpdated of the last post
     * loaded.
     */
    private long oldestItemDate = -1;

    private void loadItemsBelow() {
        TimelineService.Navigation navigation;
        // Any value above 0 pages from that date. Otherwise the first page is requested again.
        if (oldestItemDate > 0) {
            navigation = TimelineService.Navigation.navigation(oldestItemDate, FETCH_SIZE);
        } else {
            navigation = TimelineService.Navigation.navigation(FETCH_SIZE);
        }

        if (isMyTimeline()) {
            timelineService.list(navigation, new TimelineListApiCallback() {

                @Override
                public void success(List<TimelinePost> posts) {
                    appendItems(posts);
                }

                @Override
                public void complete() {
                    // Clearing loading lets the next idle scroll near the end request another
                    // page.
                    loading = false;
                    footerProgress.setVisibility(View.GONE);
                }

            });
        } else {
            final int userId = getArguments().getInt("USER_ID");

            postService.list(new PostService.Object(userId, navigation.pagination), new ToastCallback<List<TimelinePost.Post>>(getActivity(), R.string.request_error) {
                @Override
                protected void complete() {
                    loading = false;
                    footerProgress.setVisibility(View.GONE);
                }

                @Override
                protected void success(List<TimelinePost.Post> posts) {
                    if (hasActivity()) {
                        // The profile list is revealed only when this page brought posts.
                        if (!posts.isEmpty()) {
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            empty.setVisibility(View.GONE);
                        }

                        List<TimelinePost> timelinePosts = new ArrayList<>();

                        for (TimelinePost.Post post : posts) {
                            timelinePosts.add(TimelinePost.postAsTimelinePost(post));
                        }

                        appendItems(timelinePosts);
                    }
                }
            });
        }

    }

    private void appendItems(List<TimelinePost> posts) {
        // An empty page sets lastLoadSize to 0, which stops further paging, and keeps the old
        // cursor.
        lastLoadSize = posts.size();
        if (lastLoadSize > 0) {
            oldestItemDate = posts.get(lastLoadSize - 1).dateUpdated;
        }
        addItemsBelow(posts);

    }

    private void addItemsBelow(List<TimelinePost> posts) {
        TimelineAdapter adapter = getAdapter();
        if (adapter == null) {
            setTimelineAdapter(posts, false);
        } else {
            adapter.append(posts);
            // The list state is saved before the notify and restored after it, so appended rows do
            // not move the visible position.
            Parcelable state = timeline.onSaveInstanceState();
            adapter.notifyDataSetChanged();
            timeline.onRestoreInstanceState(state);
        }
    }

    private TimelineAdapter getAdapter() {
        ListAdapter adapter = timeline.getAdapter();
        // Headers and footers wrap the adapter in a HeaderViewListAdapter, and this returns the
        // TimelineAdapter inside it.
        return (adapter == null) ? null :
                (adapter instanceof HeaderViewListAdapter) ? (TimelineAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter() :
                        (TimelineAdapter) adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case NEW_POST:
            case COMMENTS:
                if (resultCode == Activity.RESULT_OK) {
                    // -1 means no row changed. Otherwise only the stats of the row at that index
                    // are replaced with those from the returned JSON model.
                    int dataIndex = data.getIntExtra(EXTRA_DATA_INDEX, -1);
                    if (dataIndex != -1) {
                        final TimelinePost currentPost = getAdapter().getItem(dataIndex);
                        final TimelinePost updatedPost = gson.fromJson(data.getStringExtra(EXTRA_MODEL), TimelinePost.class);
                        currentPost.stats = updatedPost.stats;
                        getAdapter().notifyDataSetChanged();
                    }

                    // A newly added post triggers a full reload. The indicator is shown only when
                    // pull-to-refresh is enabled.
                    if (data.getBooleanExtra(EXTRA_POST_ADDED, false)) {
                        if (swipeRefreshLayout.isEnabled()) {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                        doFullRefresh();
                    }
                }
                break;
            default:
                Timber.w("Received unrecognized request code " + requestCode);
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Only reached when onCreate enabled the options menu, which is on the user's own profile.
        inflater.inflate(R.menu.my_profile_actions, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.action_edit:
                Intent intent = new Intent(getActivity(), ProfileEditActivity.class);
                // FLAG_ACTIVITY_SINGLE_TOP reuses the edit screen if it is already on top instead
                // of starting a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                startActivity(intent);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Called by the refresh button and on every onResume, when a listener is set.
     */
    public interface OnRefreshClickListener {
        void onRefreshClick();
    }

    @OnClick(R.id.refresh_button)
    void refresh() {
        if (onRefreshClickListener != null) {
            onRefreshClickListener.onRefreshClick();
        }
    }

    public void showEmptyView() {
        // showEmptyView and showMainView switch between the two views, while the hide methods
        // change only one of them.
        mainView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    public void showMainView() {
        emptyView.setVisibility(View.GONE);
        mainView.setVisibility(View.VISIBLE);
    }

    public void hideMainView() {
        mainView.setVisibility(View.GONE);
    }

    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    public void setOnRefreshClickListener(OnRefreshClickListener onRefreshClickListener) {
        // Passing null turns off both the refresh-button callback and the onResume callback.
        this.onRefreshClickListener = onRefreshClickListener;
    }
}
