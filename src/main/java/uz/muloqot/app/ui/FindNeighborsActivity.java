/*
 * Shows the current user's neighbors, meaning people returned for one of the user's locations, in
 * a list where each one can be subscribed to or unsubscribed from. onCreate asks the People
 * service for the user's locations. The last location drives findNeighbors, which drops the user
 * from the results and then loads subscriptions before it builds the list through updateList. With
 * no locations, handleNoLocations shows a prompt whose button opens AddHabitationActivity, and
 * onActivityResult turns the returned location into a new search. The progress bar and the list
 * swap visibility on each success or failure path, and the neighbors and subscribedIds fields are
 * shared with the list adapter.
 */
package uz.muloqot.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.commonsware.cwac.merge.MergeAdapter;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

import uz.muloqot.app.R;
import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.model.Connection;
import uz.muloqot.app.data.model.ProfileIdParam;
import uz.muloqot.app.data.model.ProfileInfo;
import uz.muloqot.app.data.model.ProfileLocation;
import uz.muloqot.app.data.model.Subscription;
import uz.muloqot.app.data.model.User;
import uz.muloqot.app.data.model.UserLocation;
import uz.muloqot.app.data.service.People;
import uz.muloqot.app.data.service.SubscriptionService;
import uz.muloqot.app.data.service.support.SubscriptionPages;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.ui.layout.UserItem;

/**
 * Find neighbors using user's location data.
 * If the user has no location yet, offers to add one.
 */
public class FindNeighborsActivity extends BaseActivity {

    /**
     * Request code that links the AddHabitationActivity launch in handleNoLocations to its result
     * in onActivityResult.
     */
    private static final int ADD_HABITATION = 1;

    @InjectView(R.id.list)     ListView    neighborsList;
    @InjectView(R.id.progress) ProgressBar progressBar;

    @Inject People              people;
    @Inject Settings            settings;
    @Inject SubscriptionService subscriptionService;

    private List<UserLocation> locations;
    private List<User>          neighbors;

    /**
     * Ids of subscribed users. NeighborsAdapter keeps this same list object, so changes made in
     * handleSubscribeClick show when rows are rebound.
     */
    private List<Integer> subscribedIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate content view.
        setContentView(R.layout.neighbors);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        neighborsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                                    final int position, final long id) {
                // Only neighbor rows are UserItem views; the header and button rows from
                // handleNoLocations fall through and do nothing.
                if (view instanceof UserItem) {

                    final Intent intent = new Intent(FindNeighborsActivity.this, ProfileInfoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The row id comes from NeighborsAdapter.getItemId, which returns the user's
                    // id, so this is the profile to open.
                    intent.putExtra("USER_ID", (int) id);

                    startActivity(intent);
                }
            }
        });

        people.get(settings.getUser().id, "location", new ToastCallback<ProfileInfo>(this, R.string.request_error) {

            @Override
            protected void success(ProfileInfo data) {

                locations = data.locations;

                // Checked first because Iterables.getLast throws on an empty list; with locations
                // the last entry is used, so for [home, work] the search uses work.
                if (!locations.isEmpty()) {
                    // Find neighbors.
                    findNeighbors(Iterables.getLast(locations));
                } else {
                    progressBar.setVisibility(View.GONE);
                    neighborsList.setVisibility(View.VISIBLE);

                    handleNoLocations();
                }
            }

            @Override
            protected void fail() {
                super.fail();
                progressBar.setVisibility(View.GONE);
                neighborsList.setVisibility(View.VISIBLE);
            }

            @Override
            protected void error() {
                super.error();
                progressBar.setVisibility(View.GONE);
                neighborsList.setVisibility(View.VISIBLE);
            }
        });
    }

    private void findNeighbors(UserLocation location) {
        people.findByLocation(location.locationId, new ToastCallback<List<User>>(this, R.string.request_error) {

            @Override
            protected void success(List<User> data) {
                final int myUserId = settings.getUser().id;
                // Removes the current user from the results, so ids [3, 7, 9] with own id 7 leave
                // [3, 9]; this needs a list that can be changed.
                Iterables.removeIf(data, new Predicate<User>() {

                    @Override
                    public boolean apply(User user) {
                        return user.id == myUserId;
                    }
                });

                neighbors = data;

                // The progress bar stays visible until the subscriptions load, because the rows
                // need subscribedIds to show each subscribe state.
                SubscriptionPages.list(subscriptionService, new ToastCallback<List<Subscription>>(FindNeighborsActivity.this, R.string.request_error) {

                    @Override
                    protected void complete() {
                        // Runs for this request whatever its outcome, so the spinner is hidden
                        // even when the subscription load fails.
                        progressBar.setVisibility(View.GONE);
                        neighborsList.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected void success(List<Subscription> data) {
                        // Keeps only the subscribed users' ids, copied into a list that can be
                        // changed so that handleSubscribeClick can add and remove entries.
                        subscribedIds = Lists.newArrayList(Iterables.transform(data, new Function<Subscription, Integer>() {
                            public Integer apply(Subscription subscription) {
                                return subscription.user.id;
                            }
                        }));

                        updateList();
                    }
                });
            }

            @Override
            protected void fail() {
                super.fail();
                progressBar.setVisibility(View.GONE);
                neighborsList.setVisibility(View.VISIBLE);
            }

            @Override
            protected void error() {
                super.error();
                progressBar.setVisibility(View.GONE);
                neighborsList.setVisibility(View.VISIBLE);
            }
        });
    }

    private void handleNoLocations() {
        MergeAdapter adapter = new MergeAdapter();

        LayoutInflater inflater = getLayoutInflater();

        // create and add header
        View header = inflater.inflate(R.layout.classmates_header_text, neighborsList, false);
        final TextView headerText = Views.findById(header, R.id.text);
        headerText.setText(R.string.ctx_missing_location_information);
        adapter.addView(header);

        // create and add button
        View secondSection = inflater.inflate(R.layout.specify_button, neighborsList, false);
        Button addHabitation = Views.findById(secondSection, R.id.button1);
        addHabitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startActivityForResult(new Intent(FindNeighborsActivity.this, AddHabitationActivity.class), ADD_HABITATION);
            }
        });
        adapter.addView(secondSection);

        neighborsList.setAdapter(adapter);
    }

    /**
     * Builds a new adapter on each call, using the current neighbors and subscribedIds, and
     * replaces whatever the list showed before.
     */
    private void updateList() {
        MergeAdapter adapter = new MergeAdapter();

        adapter.addAdapter(new NeighborsAdapter(this, R.layout.subscribe_list_item, neighbors,
                subscribedIds, new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                handleSubscribeClick(v);
            }
        }));
        neighborsList.setAdapter(adapter);
    }

    private void handleSubscribeClick(final View view) {
        // The click listener is set on the row's button, so its parent is taken as the UserItem
        // row.
        final UserItem item = (UserItem) view.getParent();
        final long id = item.getStableId();

        // The row shows progress while the request runs; complete restores the state from before
        // the click and success sets the new one.
        item.markAsInProgress();
        if (!item.isSubscribed()) {
            people.connect(new Connection(id, "~friend"), new ToastCallback(this, R.string.request_error) {
                @Override
                protected void complete() {
                    // Rows are recycled, so a row may show another user by the time the reply
                    // arrives; the stable-id check leaves such a row untouched.
                    if (item.getStableId() == id) {
                        item.markAsNotSubscribed();
                    }
                }

                @Override
                protected void success(Object data) {
                    if (item.getStableId() == id) {
                        item.markAsSubscribed();
                    }
                    // Updates the shared list so the row still shows the new state after it
                    // scrolls away and is rebound.
                    subscribedIds.add((int) id);
                }
            });
        } else {
            people.disconnect(new ProfileIdParam(id), new ToastCallback(this, R.string.request_error) {
                @Override
                protected void complete() {
                    if (item.getStableId() == id) {
                        item.markAsSubscribed();
                    }
                }

                @Override
                protected void success(Object data) {
                    if (item.getStableId() == id) {
                        item.markAsNotSubscribed();
                    }
                    // Integer.valueOf makes this remove the matching id; remove(5) with an int
                    // would remove the entry at index 5.
                    subscribedIds.remove(Integer.valueOf((int) id));
                }
            });
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        if (requestCode == ADD_HABITATION && resultCode == RESULT_OK) {
            // Copies the returned ProfileLocation into a UserLocation, narrowing its long ids to
            // int, and makes it the only entry in locations.
            final ProfileLocation location = data.getParcelableExtra(ProfileActivity.HABITATION_DATA_PARCEL);

            final UserLocation userLocation = new UserLocation();
            userLocation.id = (int) location.getId();
            userLocation.address = location.getAddress();
            userLocation.locationId = (int) location.getLocationId();
            userLocation.locationName = location.getLocationName();
            userLocation.regionId = (int) location.getRegionId();
            userLocation.regionName = location.getRegionName();
            locations = Lists.newArrayList(userLocation);

            // Brings the spinner back in place of the prompt while findNeighbors runs again.
            neighborsList.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            // Find neighbors.
            findNeighbors(userLocation);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returning false keeps the options menu from being shown for this screen.
        return false;
    }

    /**
     * Binds User objects to UserItem rows. The list object, subscribedIds and the click listener
     * are the ones the activity passes in, so changes the activity makes to those lists appear
     * here.
     */
    static class NeighborsAdapter extends ArrayAdapter<User> {

        private final Context              context;
        private final int                  resourceId;
        private final List<User>           neighbors;
        private final List<Integer>        subscribedIds;
        private final View.OnClickListener onClickListener;

        public NeighborsAdapter(Context context, int resourceId, List<User> objects, List<Integer> subscribedIds,
                                View.OnClickListener onClickListener) {
            super(context, resourceId, objects);

            this.context = context;
            this.resourceId = resourceId;
            this.neighbors = objects;
            this.subscribedIds = subscribedIds;
            this.onClickListener = onClickListener;
        }

        @Override
        public boolean hasStableIds() {
            // Row ids are user ids, which also feed the item click handler.
            return true;
        }

        @Override
        public long getItemId(final int position) {
            return getItem(position).id;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            final UserItem view;
            if (null == convertView) {
                // Any convertView passed back is taken to be a UserItem, because this adapter only
                // creates rows of that type.
                view = new UserItem(context, resourceId);
            } else {
                view = (UserItem) convertView;
            }

            // The listener is set again on each bind, including recycled rows.
            view.button.setOnClickListener(onClickListener);

            final User item = neighbors.get(pos);

            // A null user leaves a recycled row showing its previous contents.
            if (item != null) {

                view.setStableId(item.id);

                final String name;
                if (!TextUtils.isEmpty(item.displayName)) {
                    name = item.displayName;
                } else {
                    name = context.getString(R.string.name_not_specified);
                }
                view.setTitle(name);

                if (subscribedIds.contains(item.id)) {
                    view.markAsSubscribed();
                } else {
                    view.markAsNotSubscribed();
                }

                String avatarUrl = item.getAvatarUrl();
                if (avatarUrl != null) {
                    String thumb = TimelineItemTypes.PostViewHolder.getThumbUrl(avatarUrl);
                    Picasso.with(context).load(thumb).into(view.avatar);
                } else {
                    final Drawable drawable = context.getResources().getDrawable(R.drawable.ic_no_avatar);
                    // Cancels a pending load for this ImageView so an image requested for an
                    // earlier user of the recycled row cannot replace the placeholder.
                    Picasso.with(context).cancelRequest(view.avatar);
                    view.avatar.setImageDrawable(drawable);
                }
            }

            return view;
        }
    }
}
