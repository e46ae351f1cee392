/*
 * Shows a paged list of the users that the subscription service returns for one user id, and lets
 * the viewer send, accept or reject friend requests from each row. The id comes from the fragment
 * arguments on first creation, or from saved state, which can also carry the first page of users
 * as JSON. onCreateView reuses a restored list or starts loading, and the scroll listener calls
 * load again as the list nears its end. Each row and its buttons report clicks to onClick. onClick
 * changes the user's flags and redraws the row at once, and the matching callback restores the old
 * flags on its error path.
 */
package uz.muloqot.app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;
import butterknife.Views;

import com.afollestad.materialdialogs.MaterialDialogCompat;
import com.google.common.collect.Lists;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

import uz.muloqot.app.R;
import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.EndlessRecyclerOnScrollListener;
import uz.muloqot.app.data.model.FriendRequest;
import uz.muloqot.app.data.model.User;
import uz.muloqot.app.data.service.FriendsApi;
import uz.muloqot.app.data.service.SubscriptionService;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.manager.FriendManager;
import uz.muloqot.app.manager.callback.BaseCallback;

/**
 * A single click listener serves all rows and buttons, so onClick tells them apart by view id.
 */
public class SubscribersFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(R.id.friend_list)
    RecyclerView subscribersList;

    @InjectView(R.id.loading)
    View loading;

    @Inject
    Gson gson;

    @Inject
    Settings settings;

    @Inject
    FriendsApi friendsApi;

    @Inject
    SubscriptionService subscriptionService;

    @Inject
    FriendManager friendManager;

    /**
     * Counts the users received so far and is sent as the start of the next page; after a restore
     * it equals the restored list size.
     */
    private int offset;
    /**
     * Page size for each request, and also the maximum number of users written to saved state.
     */
    private final static int LOAD_AT_A_TIME = 10;
    /**
     * Passed to the endless scroll listener as the threshold that triggers onLoadMore.
     */
    private final static int MIN_VISIBLE_LOAD_THRESHOLD = 3;

    /**
     * The same key is read from the arguments on first creation and from saved state afterwards.
     */
    public static final String USER_ID = "USER_ID";
    private static final String SUBSCRIBERS = "SUBSCRIBERS";
    private int userId;


    /**
     * Null until it is restored or created in onCreateView; the adapter and the click handlers
     * index it by adapter position.
     */
    private List<User> subscribers;
    /**
     * The TypeToken keeps the element type User, which Gson needs to parse a JSON array into User
     * objects rather than generic maps.
     */
    private final Type subscribersType = new TypeToken<List<User>>(){}.getType();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            // The arguments must be set, and a missing USER_ID reads as 0 through Bundle.getInt's
            // default.
            userId = getArguments().getInt(USER_ID);
        } else {
            userId = savedInstanceState.getInt(USER_ID);
            String subscribersJson = savedInstanceState.getString(SUBSCRIBERS);
            // Missing or empty JSON leaves subscribers null, so onCreateView starts a fresh load
            // from offset 0.
            if (!TextUtils.isEmpty(subscribersJson)) {
                subscribers = gson.fromJson(subscribersJson, subscribersType);
                // continue paging after the restored items
                if (subscribers != null) {
                    offset = subscribers.size();
                }
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.friends, container, false);
        // The view fields stay null until this binding runs, so it must come before any use of
        // subscribersList or loading.
        Views.inject(this, root);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        subscribersList.setLayoutManager(layoutManager);
        // Scrolling near the end calls load, which fetches the next page from the current offset.
        subscribersList.setOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager, MIN_VISIBLE_LOAD_THRESHOLD) {
            @Override
            public void onLoadMore() {
                load();
            }
        });

        // The adapter keeps the signed-in user from settings so that it can hide the action
        // buttons on the viewer's own row.
        subscribersList.setAdapter(new SubscribersAdapter(settings.getUser()));

        // A restored list is shown without a request; otherwise an empty list must exist before
        // load, because success appends to it.
        if (subscribers == null) {
            subscribers = Lists.newArrayList();
            load();
        }

        return root;
    }


    private void load() {
        loading.setVisibility(View.VISIBLE);

        // Asks for at most LOAD_AT_A_TIME users, starting at offset.
        SubscriptionService.Request request = new SubscriptionService.Request(userId, LOAD_AT_A_TIME, offset);

        subscriptionService.subscribers(request, new ToastCallback<List<User>>(getActivity(), R.string.request_error) {
            @Override
            protected void complete() {
                // complete hides the spinner, and the other overrides do not touch it.
                loading.setVisibility(View.GONE);
            }

            @Override
            protected void success(List<User> data) {
                int loaded = data.size();

                // An empty page leaves offset and the list unchanged, so a later scroll asks for
                // the same offset again.
                if (loaded == 0) {
                    return;
                }

                // Offset grows by the number actually received: a first page of 10 and then 7 give
                // 17.
                offset += loaded;

                // The start index is read before addAll: with 10 users present and 7 arriving,
                // rows 10 to 16 are reported as inserted.
                int firstNewlyInsertedIndex = subscribers.size();
                subscribers.addAll(data);
                Timber.d("%d-%d inserted", firstNewlyInsertedIndex, loaded);
                subscribersList.getAdapter().notifyItemRangeInserted(firstNewlyInsertedIndex, loaded);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.root: {
                // The clicked view is the row root itself, so its child position is the user's
                // index in subscribers.
                int position = subscribersList.getChildPosition(v);
                User friend = subscribers.get(position).getUser();

                Intent intent = new Intent(getActivity(), ProfileTimelineActivity.class);
                // The profile screen receives the user as JSON under the "USER" extra.
                intent.putExtra("USER", gson.toJson(friend));
                startActivity(intent);
                break;
            }

            case R.id.primary:
            case R.id.secondary: {
                // The buttons sit two levels below the row root, so the grandparent is the view
                // whose position identifies the user.
                View root = (View) v.getParent().getParent();
                int position = subscribersList.getChildPosition(root);
                User friend = subscribers.get(position).getUser();

                // With no incoming request, only the primary button on a non-friend sends a
                // request, and secondary does nothing.
                if (friend.requestForMe == null) {
                    if (!friend.isFriend && v.getId() == R.id.primary) {
                        sendFriendship(position);
                    }
                } else {
                    int requestId = friend.requestForMe.id;

                    // With an incoming request, primary accepts it and secondary opens the reject
                    // confirmation.
                    if (v.getId() == R.id.primary) {
                        acceptFriendship(position, requestId);
                    } else if (v.getId() == R.id.secondary) {
                        ignoreFriendship(position, requestId, friend.displayName);
                    }
                }

                break;
            }

        }
    }


    private void sendFriendship(final int position) {
        final User user = subscribers.get(position);
        // The flag is set and the row redrawn before the call, so the row shows the sent state at
        // once.
        user.isRequestSent = true;
        subscribersList.getAdapter().notifyItemChanged(position);
        friendManager.sendFriendRequest(user.id, new BaseCallback<Object>() {
            @Override
            public void success(Object result) {}

            @Override
            public void error(Exception error) {
                // Only error restores the flag, and networkError and apiError just show messages;
                // position is the one captured at the click.
                user.isRequestSent = false;
                subscribersList.getAdapter().notifyItemChanged(position);
            }

            @Override
            public void networkError() {
                showNoNetworkError();
            }

            @Override
            public void apiError(Exception error) {
                showRequestError(error);
            }
        });
    }


    private void acceptFriendship(final int position, int requestId) {
        final User user = subscribers.get(position);
        // The request is kept in a local so that error can put it back after the row has been
        // switched to friend.
        final FriendRequest request = user.requestForMe;
        user.requestForMe = null;
        user.isFriend = true;
        subscribersList.getAdapter().notifyItemChanged(position);
        // The row already shows the user as a friend before the server answers.
        friendManager.acceptRequest(request, new BaseCallback<Object>() {
            @Override
            public void success(Object result) {}

            @Override
            public void networkError() {
                showNoNetworkError();
            }

            @Override
            public void apiError(Exception error) {
                showRequestError(error);
            }

            @Override
            public void error(Exception error) {
                user.isFriend = false;
                user.requestForMe = request;
                subscribersList.getAdapter().notifyItemChanged(position);
            }
        });
    }


    private void ignoreFriendship(final int position, final int requestId, final String friendName) {
        final User user = subscribers.get(position);
        final FriendRequest request = user.requestForMe;

        // Nothing changes until Reject is pressed, and the Close button has no listener, so it
        // only dismisses the dialog.
        MaterialDialogCompat.Builder builder = new MaterialDialogCompat.Builder(getActivity());
        builder
                .setTitle(R.string.want_to_reject_request)
                .setMessage(getString(R.string.rejecting_friend_request_from_x, friendName))
                .setNegativeButton(R.string.close, null)
                .setPositiveButton(R.string.reject, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The incoming request is cleared and the row redrawn before the call, so
                        // the row immediately drops the confirm and reject buttons.
                        user.requestForMe = null;
                        subscribersList.getAdapter().notifyItemChanged(position);
                        // An empty Object is sent as the request body, and the request is chosen
                        // by requestId.
                        friendsApi.ignore(new Object(), requestId, new ToastCallback<Object>(getActivity(), R.string.request_error) {
                            @Override
                            protected void success(Object data) {}

                            @Override
                            protected void fail() {
                                // super.fail runs ToastCallback's own fail handling before the
                                // request is put back on the user.
                                super.fail();
                                user.requestForMe = request;
                                subscribersList.getAdapter().notifyItemChanged(position);
                            }

                            @Override
                            protected void error() {
                                // Like fail, this calls the superclass handler first and then
                                // restores the request and redraws the row.
                                super.error();
                                user.requestForMe = request;
                                subscribersList.getAdapter().notifyItemChanged(position);
                            }
                        });
                    }
                })
                .create()
                .show();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(USER_ID, userId);

        // only the first page is kept in the saved state
        if (subscribers != null && subscribers.size() > 0) {
            // Only the first page is kept: with 25 users loaded, 10 are saved, and after a restore
            // offset becomes 10, so the next pages are fetched again.
            int count = Math.min(subscribers.size(), LOAD_AT_A_TIME);
            List<User> friendsSubList = subscribers.subList(0, count);
            // subList is a view of the live list, so it is serialized here at once.
            outState.putString(SUBSCRIBERS, gson.toJson(friendsSubList, subscribersType));
        }
    }


    private class SubscribersAdapter extends RecyclerView.Adapter<FriendViewHolder> {

        /**
         * The viewer's own user, compared with each row's user to decide whether the row gets
         * actions.
         */
        private User currentUser;

        public SubscribersAdapter(User currentUser) {
            this.currentUser = currentUser;
        }


        @Override
        public FriendViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.friend_item_list_item, viewGroup, false);
            // The row root and both buttons all report to the fragment, which picks the action by
            // view id.
            view.setOnClickListener(SubscribersFragment.this);

            FriendViewHolder friendViewHolder = new FriendViewHolder(view);
            friendViewHolder.primary.setOnClickListener(SubscribersFragment.this);
            friendViewHolder.secondary.setOnClickListener(SubscribersFragment.this);

            return friendViewHolder;
        }


        @Override
        public void onBindViewHolder(FriendViewHolder viewHolder, int i) {
            User subscriber = subscribers.get(i);
            String avatarUrl = subscriber.getAvatarUrl();
            // A row without an avatar cancels any pending image load for a recycled holder and
            // then shows the no-avatar placeholder.
            if (avatarUrl != null) {
                String thumbAvatarUrl = TimelineItemTypes.PostViewHolder.getThumbUrl(avatarUrl);
                Picasso.with(getActivity()).load(thumbAvatarUrl).into(viewHolder.avatar);
            } else {
                Picasso.with(getActivity()).cancelRequest(viewHolder.avatar);
                viewHolder.avatar.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_avatar));
            }

            viewHolder.name.setText(subscriber.displayName);

            Resources resources = getResources();

            String mutualFriendsInfo = "";
            // Visibility is reset on each bind because a recycled holder may still have info
            // hidden from an earlier user.
            viewHolder.info.setVisibility(View.VISIBLE);
            if (subscriber.mutualFriendsCount > 0) {
                mutualFriendsInfo = resources.getQuantityString(R.plurals.x_mutual_friends, subscriber.mutualFriendsCount, subscriber.mutualFriendsCount);
            }

            int age = subscriber.getAge();
            // Age 0 counts as unknown: with no mutual friends either, the info line is hidden, and
            // otherwise it shows only the mutual count.
            if (age == 0) {
                if (TextUtils.isEmpty(mutualFriendsInfo)) {
                    viewHolder.info.setVisibility(View.GONE);
                } else {
                    viewHolder.info.setText(mutualFriendsInfo);
                }
            } else {
                String ageInfo = resources.getQuantityString(R.plurals.years_old, age, age);
                if (TextUtils.isEmpty(mutualFriendsInfo)) {
                    viewHolder.info.setText(ageInfo);
                } else {
                    // With both values, the text is the age string and the mutual-friends string
                    // joined by a comma, for example for age 25 and 3 mutual friends.
                    viewHolder.info.setText(ageInfo + ", " + mutualFriendsInfo);
                }
            }

            // The cases are checked in order: own row, friend, incoming request, request sent, and
            // otherwise the offer to become friends.
            if (subscriber.equals(currentUser)) {
                viewHolder.info.setVisibility(View.GONE);
                viewHolder.primary.setVisibility(View.GONE);
                viewHolder.secondary.setVisibility(View.GONE);
                viewHolder.content.setVisibility(View.GONE);
            } else if (subscriber.isFriend) {
                // For a friend, the info line is replaced by the friend label and made visible
                // again even if the age check hid it.
                viewHolder.info.setText(R.string.your_friend);
                viewHolder.info.setVisibility(View.VISIBLE);
                viewHolder.content.setVisibility(View.GONE);

                viewHolder.primary.setVisibility(View.GONE);
                viewHolder.secondary.setVisibility(View.GONE);
            } else if (subscriber.requestForMe != null) {
                viewHolder.content.setText(getString(R.string.this_user_offered_you_friendship));
                viewHolder.content.setVisibility(View.VISIBLE);

                viewHolder.primary.setText(getString(R.string.confirm));
                viewHolder.primary.setVisibility(View.VISIBLE);

                viewHolder.secondary.setText(getString(R.string.reject));
                viewHolder.secondary.setVisibility(View.VISIBLE);
            } else if (subscriber.isRequestSent) {
                viewHolder.info.setText(R.string.friendship_request_has_been_sent);
                viewHolder.content.setVisibility(View.GONE);
                viewHolder.info.setVisibility(View.VISIBLE);

                viewHolder.primary.setVisibility(View.GONE);
                viewHolder.secondary.setVisibility(View.GONE);
            } else {
                viewHolder.content.setVisibility(View.GONE);

                viewHolder.primary.setText(getString(R.string.become_friends));
                viewHolder.primary.setVisibility(View.VISIBLE);

                // INVISIBLE keeps the secondary button's space in the layout while only the
                // primary button is shown.
                viewHolder.secondary.setVisibility(View.INVISIBLE);
            }
        }


        @Override
        public int getItemCount() {
            // Before onCreateView creates or restores the list, the adapter reports zero rows.
            return subscribers != null ? subscribers.size() : 0;
        }
    }

}
