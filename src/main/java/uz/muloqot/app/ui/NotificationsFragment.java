/*
 * Shows the user's notifications in a list, with pull-to-refresh and loading of older pages on
 * scroll. Items live in one list that the fragment and its adapter share. loadNew either fetches a
 * full first page or everything newer than newestNotificationTime, and prepends it. loadOld
 * fetches FETCH_SIZE items older than oldestNotificationTime and appends them. The two timestamps
 * mark the edges of what is loaded and drive the next request; after the first page arrives, all
 * notifications are marked read on the server and then locally.
 */
package uz.muloqot.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

import uz.muloqot.app.R;
import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.model.Notification;
import uz.muloqot.app.data.model.Pagination;
import uz.muloqot.app.data.service.NotificationService;
import uz.muloqot.app.data.service.TimelineService;
import uz.muloqot.app.data.service.support.VoidCallback;
import uz.muloqot.app.event.UpdateNotificationsEvent;
import uz.muloqot.app.util.DateTimeUtils;

/**
 * Acts as its own item-click listener, so a tap on a row opens the intent built for that
 * notification.
 */
public class NotificationsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Page size for older loads; a page that returns fewer items than this marks the end of the
     * history and stops further scroll loading.
     */
    private static final int FETCH_SIZE = 10;

    /**
     * Filled by the injection adapter; settings also supplies the current user for each row's
     * message text.
     */
    @Inject Gson gson;
    @Inject NotificationService notificationService;
    @Inject Settings settings;
    /**
     * Filled by Views.inject in onCreateView, through the generated view injector.
     */
    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.notifications)
    ListView listView;
    /**
     * First child of the footer row, shown as a spinner while an older page loads and hidden
     * otherwise.
     */
    private View footerProgress;

    /**
     * Same list object the adapter wraps; append and prepend on the adapter change it in place.
     */
    private List<Notification> notifications = new ArrayList<Notification>();
    /**
     * Update times of the newest and oldest loaded items; -1 means nothing is loaded yet, which
     * makes loadNew request a full first page instead of an update.
     */
    private long newestNotificationTime = -1, oldestNotificationTime = -1;

    /**
     * Raw size of the last older page, -1 until one arrives; for example, a page of 7 with
     * FETCH_SIZE 10 stops all further scroll loads.
     */
    private int lastLoadSize = -1;
    /**
     * Keeps a single older-page request in flight at a time: set by the scroll listener, cleared
     * in that request's complete callback.
     */
    private boolean loading = false;
    /**
     * Set while the full first-page request runs, so a refresh cannot start a second one.
     */
    private boolean firstLoading = false;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.notification, container, false);
        // Must run before listView and swipeRefreshLayout are used below, since it fills those
        // fields.
        Views.inject(this, rootView);


        // The adapter holds the fragment's own list object, so items added through it are the ones
        // the fragment iterates.
        final NotificationAdapter adapter = new NotificationAdapter(this, notifications);
        listView.setAdapter(adapter);

        // Inflated with listView as parent only so its layout params fit the list; addFooterView
        // attaches it.
        View footer = inflater.inflate(R.layout.feed_footer, listView, false);
        footerProgress = ((ViewGroup)footer).getChildAt(0);
        footerProgress.setVisibility(View.GONE);

        // The footer can make the list wrap the adapter in a HeaderViewListAdapter, which
        // getAdapter unwraps.
        listView.addFooterView(footer);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNew();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private static final int MAX_VISIBLE_THRESHOLD = 3;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // the last page came back short, nothing more to load
                if (lastLoadSize >= 0 && lastLoadSize < FETCH_SIZE){
                    return;
                }
                // Any scroll movement shows the footer spinner in advance; it is hidden again
                // below if the list stops short of the threshold.
                if (scrollState != SCROLL_STATE_IDLE)
                    footerProgress.setVisibility(View.VISIBLE);
                // Only an idle list with no request in flight may start a load.
                if (!loading && scrollState == SCROLL_STATE_IDLE) {
                    // Example: with 20 rows counting the footer, threshold is 20 - 1 - 3 = 16, so
                    // a load starts once the last visible position reaches 16.
                    final int threshold = view.getCount() - 1 - MAX_VISIBLE_THRESHOLD;
                    if (view.getLastVisiblePosition() < threshold) {
                        footerProgress.setVisibility(View.GONE);
                    } else {
                        // Set before the call so another idle event cannot start a second request
                        // while this one runs.
                        loading = true;
                        loadOld();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        listView.setOnItemClickListener(this);

        // On a fresh fragment newestNotificationTime is still -1, so this requests the full first
        // page.
        loadNew();

        // The check prevents a second registration when onCreateView runs again for the same
        // fragment.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        return rootView;
    }

    /**
     * Called by EventBus through its onEvent naming convention; refreshes the same way a swipe
     * does.
     */
    public void onEvent(UpdateNotificationsEvent event){
        loadNew();
    }

    private void loadNew(){

        TimelineService.Navigation nav = TimelineService.Navigation.navigation();

        if (newestNotificationTime != -1)
            nav = TimelineService.Navigation.navigation(newestNotificationTime);

        // With a known newest time only an update is fetched and prepended, and the first-page
        // path below is skipped.
        boolean updateRequested = (newestNotificationTime != -1);
        if (updateRequested){

            notificationService.update(nav, new VoidCallback<List<Notification>>() {
                @Override
                protected void success(List<Notification> data) {
                    // prepend removes invalid items from data itself, so the emptiness check and
                    // timestamps below see only the kept items.
                    getAdapter().prepend(data);
                    getAdapter().notifyDataSetChanged();
                    updateUnreadCount();
                    if (!data.isEmpty()){
                        // The update is read as newest-first: its first item may extend the newest
                        // edge and its last the oldest, and max/min keep the edges from moving
                        // inward.
                        newestNotificationTime  =   Math.max(newestNotificationTime, data.get(0).dateUpdated);
                        oldestNotificationTime =    Math.min(oldestNotificationTime, data.get(data.size()-1).dateUpdated);
                    }
                }

                @Override
                protected void complete() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });

            return;
        }

        // Drops this refresh while the first-page request is still running; complete clears the
        // flag.
        if (firstLoading)
            return;
        firstLoading = true;

        notificationService.list(nav, new VoidCallback<List<Notification>>() {


            @Override
            protected void success(final List<Notification> notifications) {
                Timber.d("***first-load*** %s", notifications.toString());
                getAdapter().prepend(notifications);
                getAdapter().notifyDataSetChanged();

                // The first page sets the oldest edge outright, since nothing older is loaded yet.
                if (!notifications.isEmpty()){
                    oldestNotificationTime = notifications.get(notifications.size()-1).dateUpdated;
                    newestNotificationTime =   Math.max(newestNotificationTime, notifications.get(0).dateUpdated);

                    // mark all notifications as read on the server, then locally
                    notificationService.setRead(new Pagination(new Date(0L).getTime(), 0), new VoidCallback() {
                        @Override
                        protected void success(Object data) {
                            // Local read flags are changed only after the server accepts the read
                            // marking.
                            updateUnreadCount();
                            for (Notification n : notifications){
                                n.read = true;
                            }
                            // setAllRead also covers items already in the shared list beyond this
                            // page.
                            getAdapter().setAllRead();
                            getAdapter().notifyDataSetChanged();
                        }
                    });

                }
            }

            @Override
            protected void complete() {
                // Cleared on completion so a later refresh can start again.
                firstLoading = false;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void updateUnreadCount(){
        notificationService.getUnreadCount(new VoidCallback<Map<String, String>>() {
            @Override
            protected void success(Map<String, String> data) {
            }
        });
    }

    /**
     * Loads one page of FETCH_SIZE items older than oldestNotificationTime, or the latest page
     * when no oldest time is known.
     */
    private void loadOld() {
        TimelineService.Navigation nav;
        // Testing > 0 rather than != -1 sends the plain page request for a zero time as well.
        if (oldestNotificationTime > 0)
            nav = TimelineService.Navigation.navigation(oldestNotificationTime, FETCH_SIZE);
        else
            nav = TimelineService.Navigation.navigation(FETCH_SIZE);

        notificationService.list(nav, new VoidCallback<List<Notification>>() {
            @Override
            protected void success(List<Notification> data) {
                // Recorded before filtering, so an empty or short raw page still ends scroll
                // loading.
                lastLoadSize = data.size();

                if (lastLoadSize > 0){
                    // Edges are taken from the raw page before append drops invalid items, so
                    // dropped items at either end are not requested again.
                    oldestNotificationTime =    oldestNotificationTime == -1 ? data.get(lastLoadSize - 1).dateUpdated : Math.min(oldestNotificationTime, data.get(lastLoadSize - 1).dateUpdated);
                    newestNotificationTime =    Math.max(newestNotificationTime, data.get(0).dateUpdated);
                }
                getAdapter().append(data);
                getAdapter().notifyDataSetChanged();
            }

            @Override
            protected void complete() {
                // Cleared on completion so the next idle scroll can start another page; the footer
                // spinner is hidden whatever the outcome.
                loading = false;
                footerProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns the NotificationAdapter behind the list, unwrapping a HeaderViewListAdapter if
     * present; returns null before any adapter is set.
     */
    public NotificationAdapter getAdapter(){

        ListAdapter adapter = listView.getAdapter();

        if (adapter == null){
            return null;
        }

        if (adapter instanceof HeaderViewListAdapter){
            adapter = ((HeaderViewListAdapter)adapter).getWrappedAdapter();
        }
        return (NotificationAdapter)adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // getItemAtPosition goes through the list's adapter, so positions map onto the shared
        // list.
        Notification notification = (Notification)parent.getItemAtPosition(position);
        Intent intent = uz.muloqot.app.NotificationService.getNotificationIntent(getActivity(), gson, notification);
        // No activity is started when no intent is built for this notification.
        if (intent != null){
            startActivity(intent);
        }
    }

    /**
     * Renders each notification as a row and lets the fragment add batches at either end of the
     * shared list.
     */
    public static class NotificationAdapter extends ArrayAdapter<Notification> {

        private final NotificationsFragment fragment;
        /**
         * Same list object given to ArrayAdapter, so changes made here show after
         * notifyDataSetChanged.
         */
        private final List<Notification> notifications;

        public NotificationAdapter(NotificationsFragment fragment, List<Notification> notifications) {
            super(fragment.getActivity(), 0, notifications);
            this.fragment = fragment;
            this.notifications = notifications;
        }

        /**
         * Removes, in place in the caller's collection, items without a first data entry; getView
         * reads data[0] for likes and comments.
         */
        private void removeInvalidNotifications(Collection<Notification> s){
            Iterator<Notification> iterator =   s.iterator();
            while (iterator.hasNext()){
                Notification n = iterator.next();
                if (n.data == null || n.data.length == 0 || n.data[0] == null )
                    iterator.remove();
            }
        }

        public void append(Collection<Notification> s){
            removeInvalidNotifications(s);
            notifications.addAll(s);
        }

        public void prepend(Collection<Notification> s){
            removeInvalidNotifications(s);
            // Inserts the whole batch at the head, keeping its order.
            notifications.addAll(0, s);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Notification notification = notifications.get(position);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // A fresh row is inflated on each call, so nothing carries over from a recycled view.
            View rowView = inflater.inflate(R.layout.notification_item, parent, false);

            ImageView icon_notification         = (ImageView) rowView.findViewById(R.id.notification_profile_photo);
            TextView item_text                  = (TextView) rowView.findViewById(R.id.notification_item_text);
            ImageView timeago_icon              = (ImageView) rowView.findViewById(R.id.notification_timeago_icon);
            TextView timeago                    = (TextView) rowView.findViewById(R.id.notification_timeago);

            ImageView imageContentThumb = Views.findById(rowView, R.id.image_thumb);
            // Hidden for every row; no case below shows it.
            imageContentThumb.setVisibility(View.GONE);

            // Without an avatar URL the icon keeps its layout default.
            String avatarUrl = notification.subject.getAvatarUrl();
            if (avatarUrl != null)
                Picasso.with(getContext())
                        .load(avatarUrl)
                        .into(icon_notification);

            item_text.setText(notification.getMessage(getContext(),fragment.settings.getUser()));

            switch (notification.type){
                case LIKE:
                    timeago_icon.setImageResource(R.drawable.app_notification_new_like);
                    // For likes with photos, a 150x150 crop of the first photo's thumbnail goes
                    // into the same icon view, and Picasso cancels the earlier avatar request for
                    // that view.
                    if (notification.data[0].photos != null && notification.data[0].photos.length > 0)
                        Picasso.with(getContext())
                                .load(TimelineItemTypes.PostViewHolder.getThumbUrl(notification.data[0].photos[0].url))
                                .resize(150, 150).centerCrop()
                                .into(icon_notification);
                break;
                case NEW_URL:
                    timeago_icon.setImageResource(R.drawable.app_notification_new_url);
                break;
                case NEW_RE:
                    timeago_icon.setImageResource(R.drawable.app_notification_new_share);
                break;
                case NEW_TEXT:
                     timeago_icon.setImageResource(R.drawable.app_notification_new_text);
                break;
                case COMMENT:
                    timeago_icon.setImageResource(R.drawable.app_notification_new_comment);
                    if (notification.data[0].photos != null && notification.data[0].photos.length > 0)
                        Picasso.with(getContext())
                                .load(TimelineItemTypes.PostViewHolder.getThumbUrl(notification.data[0].photos[0].url))
                                .resize(150, 150).centerCrop()
                                .into(icon_notification);
                break;
                case NEW_ALBUM_PHOTOS:
                    timeago_icon.setImageResource(R.drawable.app_notification_new_photo);
                break;
                case NEW_PHOTOS:
                   timeago_icon.setImageResource(R.drawable.app_notification_new_photo);

                   // Any exception while building this request, such as missing photos, is caught
                   // and the avatar stays.
                   try{
                       Picasso.with(getContext())
                               .load(TimelineItemTypes.PostViewHolder.getThumbUrl(notification.data[0].photos[0].url))
                               .resize(150, 150).centerCrop()
                               .into(icon_notification);
                   }catch(Exception e){ }
                break;
                // These five contact-related types fall through to the same contact icon.
                case FRIEND_REQUEST_ACCEPTED:
                case NEW_FRIEND_REQUEST:

                case SUBSCRIBER:
                case MAYBE_CLASSMATE:
                case MAYBE_FRIEND:
                    timeago_icon.setImageResource(R.drawable.app_notification_new_contact);
                    break;

                case BIRTHDAY:
                    timeago_icon.setImageResource(R.drawable.app_notification_new_birth);
                break;
                default:
                    break;
            }

            Time time = new Time();
            // Time.set takes milliseconds, so dateUpdated is treated as a millisecond timestamp.
            time.set(notification.dateUpdated);
            timeago.setText(DateTimeUtils.toTimeago(timeago.getContext(), time));

            return rowView;
        }

        /**
         * Marks every item in the shared list; the caller then calls notifyDataSetChanged to
         * redraw.
         */
        public void setAllRead() {
            for (Notification notification : notifications){
                notification.read = true;
            }
        }
    }
    
    
    
    
    @Override
	public void onDetach() {
		super.onDetach();
		// Stops update events from reaching the fragment once it is detached.
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
