/*
 * A LinearLayout compound view that shows a user's profile header and lets the viewer act on
 * friendship. init injects services, inflates the layout, binds the child views and widens the
 * info toggle's touch area after the first layout. load records the user id and host fragment,
 * fetches the profile through People, and fills avatar, badge, name, age, education rows, counts
 * and friendship controls. updateFriendshipStatus maps the user's friendship flags onto the status
 * text and two buttons, and the click handlers accept, send or reject requests, then re-render and
 * report the action as the activity result. The click handlers read user, so they rely on a load
 * that has succeeded.
 */
package uz.muloqot.app.ui.layout;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.afollestad.materialdialogs.MaterialDialogCompat;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import uz.muloqot.app.Muloqot;
import uz.muloqot.app.R;
import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.model.Education;
import uz.muloqot.app.data.model.FriendRequest;
import uz.muloqot.app.data.model.ProfileInfo;
import uz.muloqot.app.data.model.User;
import uz.muloqot.app.data.service.FriendsApi;
import uz.muloqot.app.data.service.People;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.manager.FriendManager;
import uz.muloqot.app.manager.callback.BaseCallback;
import uz.muloqot.app.ui.AlbumsActivity;
import uz.muloqot.app.ui.OnlyFriendsActivity;
import uz.muloqot.app.ui.ProfileTimelineActivity;
import uz.muloqot.app.ui.TimelineItemTypes;
import uz.muloqot.app.ui.fragment.TimelineFragment;

public class ProfileInfoHeader extends LinearLayout {

    /**
     * Injected and view fields are package-private so the injection adapter and view injector can
     * assign them directly; both run inside init.
     */
    @Inject
    People people;

    @Inject
    Settings settings;

    @Inject
    FriendsApi friendsApi;

    @Inject
    FriendManager friendManager;

    @InjectView(R.id.profile_image)
    ImageView profileImage;

    @InjectView(R.id.verified_badge)
    ImageView verifiedBadge;

    @InjectView(R.id.profile_title)
    TextView profileTitle;

    @InjectView(R.id.age_and_location)
    TextView ageAndLocation;

    @InjectView(R.id.info_toggle)
    ToggleButton infoToggle;

    @InjectView(R.id.info)
    View info;

    @InjectView(R.id.additional_info)
    ViewGroup educationList;

    @InjectView(R.id.friendship_status)
    TextView friendshipStatus;

    @InjectView(R.id.primary)
    Button primary;

    @InjectView(R.id.secondary)
    Button secondary;

    @InjectView(R.id.friends_count)
    TextView friendsCount;

    @InjectView(R.id.photos_count)
    TextView photosCount;

    @Inject
    Gson gson;

    /**
     * Host passed to load; when non-null, getFragmentManager uses its child manager instead of the
     * activity's.
     */
    private Fragment fragment;

    /**
     * Set only when the host is a TimelineFragment; it drives the main and empty views and the
     * refresh callback.
     */
    private TimelineFragment timelineFragment;

    /**
     * True when the loaded id equals the signed-in user's id; it suppresses all friendship
     * controls and actions.
     */
    private boolean isItMe;

    private int userId;

    /**
     * Set by a successful load and by updateFriendshipStatus; the click callbacks change its flags
     * in place and re-render from it.
     */
    private User user;

    /**
     * Time in milliseconds of the last throttled toast, shared by both error toasts so they also
     * throttle each other; it starts at 0, so the first call always shows.
     */
    long lastToastTime;

    public ProfileInfoHeader(Context context) {
        super(context);
        init();
    }

    public ProfileInfoHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProfileInfoHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProfileInfoHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Order matters: services are injected first, the layout is inflated with attachToRoot true so
     * its children become children of this view, and only then can Views.inject find them by id.
     * The application context must be a Muloqot for the cast to succeed.
     */
    private void init() {
        setId(R.id.profile_info_header);
        ((Muloqot)getContext().getApplicationContext()).inject(this);
        LayoutInflater.from(getContext()).inflate(R.layout.profile_info_header, this, true);
        Views.inject(this);

        // The hit rect means nothing before layout, so the work waits for the first global layout
        // and then unregisters itself so it runs only once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16; older releases only have the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    ProfileInfoHeader.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // Enlarge the touch area of the info toggle
                Rect delegateArea = new Rect();
                infoToggle.getHitRect(delegateArea);

                // Growing each side by the full width or height makes the area three times as wide
                // and tall: a 40x30 rect at (100,10)-(140,40) becomes (60,-20)-(180,70), 120 by
                // 90.
                int widthIncrease = delegateArea.width();
                int heightIncrease = delegateArea.height();
                delegateArea.left -= widthIncrease;
                delegateArea.right += widthIncrease;
                delegateArea.top -= heightIncrease;
                delegateArea.bottom += heightIncrease;

                // The hit rect is in the parent's coordinates, so the delegate goes on the parent,
                // which forwards touches inside the area to the toggle; it replaces any delegate
                // the parent already had.
                TouchDelegate touchDelegate = new TouchDelegate(delegateArea, infoToggle);
                ((View)infoToggle.getParent()).setTouchDelegate(touchDelegate);
            }
        });
    }

    /**
     * Prefers the host fragment's child manager; with no fragment it casts the context, which
     * throws ClassCastException unless the header sits in a FragmentActivity.
     */
    private FragmentManager getFragmentManager() {
        final FragmentManager fm;
        if (fragment != null) {
            fm = fragment.getChildFragmentManager();
        } else {
            FragmentActivity activity = (FragmentActivity) getContext();
            fm = activity.getSupportFragmentManager();
        }

        return fm;
    }

    public void load(final int userId) {
        load(userId, null);
    }

    public void load(final int userId, final Fragment fragment) {
        this.userId = userId;
        this.fragment = fragment;

        // A TimelineFragment host gets a refresh listener that reruns load with the same id and
        // fragment; each load registers it again.
        if (fragment instanceof TimelineFragment) {
            timelineFragment = (TimelineFragment) fragment;
            timelineFragment.setOnRefreshClickListener(new TimelineFragment.OnRefreshClickListener() {
                @Override
                public void onRefreshClick() {
                    load(userId, timelineFragment);
                }
            });
        }

        // Requires settings to hold a signed-in user; this comparison decides whether friendship
        // controls appear at all.
        isItMe = userId == settings.getUser().id;

        // Comma-separated parts passed as the with argument of People.get; success then reads the
        // educations list from the response.
        String with = "location,education";
        // While the request runs, both timeline views are hidden; success shows the main view and
        // an error shows the empty one.
        if (timelineFragment != null) {
            timelineFragment.hideMainView();
            timelineFragment.hideEmptyView();
        }
        people.get(userId, with, new ToastCallback<ProfileInfo>(getContext(), R.string.request_error) {
            @Override
            protected void fail() {
                error();
            }

            @Override
            protected void error() {
                // Inside a timeline the empty view takes the place of the ToastCallback's own
                // error handling; elsewhere that handling runs via super.
                if (timelineFragment != null) {
                    timelineFragment.showEmptyView();
                } else {
                    super.error();
                }
            }

            @Override
            protected void success(final ProfileInfo data) {
                // data.general holds the user; storing it here is what lets the click handlers and
                // later friendship updates work.
                final User user = data.general;
                ProfileInfoHeader.this.user = user;
                if (timelineFragment != null) {
                    timelineFragment.showMainView();
                }

                final String profileImageUrl = user.getAvatarUrl();
                // Without an avatar URL the bundled placeholder is shown; otherwise Picasso loads
                // the thumbnail form of the URL into the image view.
                if (profileImageUrl != null) {
                    Picasso.with(profileImage.getContext())
                            .load(TimelineItemTypes.PostViewHolder.getThumbUrl(profileImageUrl))
                            .into(profileImage);
                } else {
                    profileImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_avatar));
                }

                verifiedBadge.setVisibility(user.verified ? VISIBLE : GONE);
                profileTitle.setText(user.displayName);

                int age = user.getAge();
                // Age is shown only when positive, with a plural string picked by the age itself:
                // for 21 the quantity 21 selects the form and 21 is formatted into it. An age of 0
                // or less leaves the view as it was.
                if (age > 0) {
                    ageAndLocation.setText(getResources().getQuantityString(R.plurals.years_old, age, age));
                    ageAndLocation.setVisibility(VISIBLE);
                }

                // isEmpty is called directly on educations, so the response must carry a non-null
                // list. Rows are rebuilt only when entries exist, and removeAllViews first drops
                // rows from an earlier load.
                if (!data.educations.isEmpty()) {
                    educationList.removeAllViews();
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    for (Education e : data.educations) {
                        View view = inflater.inflate(R.layout.education_item, educationList, false);
                        TextView edu = Views.findById(view, R.id.text1);
                        // A finishYear of 0 marks an ongoing entry: start 2010, finish 2014 uses
                        // the between string with both years and the institution name, while start
                        // 2010, finish 0 uses the from string with the start year only.
                        if (e.finishYear != 0) {
                            edu.setText(getContext().getString(R.string.between_x_y_years, e.startYear, e.finishYear, e.institutionName));
                        } else {
                            edu.setText(getContext().getString(R.string.from_x_year, e.startYear, e.institutionName));
                        }
                        educationList.addView(view);
                    }
                }
                if (!data.educations.isEmpty()) {
                    infoToggle.setVisibility(VISIBLE);
                }

                updateFriendshipStatus(user);

                // Without statistics the counts keep whatever text they had before.
                if (data.statistics != null) {
                    friendsCount.setText(String.valueOf(data.statistics.friendsCount));
                    photosCount.setText(String.valueOf(data.statistics.photosCount));
                }
            }
        });

        // Registered synchronously on every load, replacing the previous listener; checked shows
        // the info block, unchecked hides it.
        infoToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                info.setVisibility(isChecked ? VISIBLE : GONE);
            }
        });
    }

    /**
     * Stores the user, mirrors it into a hosting ProfileTimelineActivity and rebuilds that
     * activity's options menu, then picks one of five button states.
     */
    public void updateFriendshipStatus(User user) {
        this.user = user;

        if (getContext() instanceof ProfileTimelineActivity) {
            ProfileTimelineActivity activity = (ProfileTimelineActivity)getContext();
            activity.setUser(user);
            activity.supportInvalidateOptionsMenu();
        }

        // On the own profile all three friendship views are hidden, whatever the flags say.
        if (isItMe) {
            friendshipStatus.setVisibility(GONE);
            primary.setVisibility(GONE);
            secondary.setVisibility(GONE);
        } else {
            // Flags are tested in order, so isFriend wins over isRequestSent, which wins over an
            // incoming request; the friend and sent states show only text.
            if (user.isFriend) {
                friendshipStatus.setText(getResources().getString(R.string.your_friend));
                friendshipStatus.setVisibility(VISIBLE);
                primary.setVisibility(GONE);
                secondary.setVisibility(GONE);
            } else if (user.isRequestSent) {
                // We sent a request to this user
                friendshipStatus.setText(getResources().getString(R.string.friendship_request_has_been_sent));
                friendshipStatus.setVisibility(VISIBLE);
                primary.setVisibility(GONE);
                secondary.setVisibility(GONE);
            } else if (user.requestForMe != null) {
                // This user sent us a request for friendship
                friendshipStatus.setText(getResources().getString(R.string.this_user_offered_you_friendship));
                friendshipStatus.setVisibility(VISIBLE);

                // The one state with both buttons visible: primary confirms and secondary rejects
                // the incoming request.
                primary.setText(R.string.confirm);
                primary.setVisibility(VISIBLE);

                secondary.setText(R.string.reject);
                secondary.setVisibility(VISIBLE);
            } else {
                // We can send a request for friendship!
                friendshipStatus.setVisibility(GONE);
                primary.setText(R.string.become_friends);
                primary.setVisibility(VISIBLE);
                // INVISIBLE, unlike GONE, keeps the secondary button's space in the layout.
                secondary.setVisibility(INVISIBLE);
            }
        }
    }

    @OnClick(R.id.friends)
    public void onFriendsClick() {
        Context context = getContext();
        Intent intent = new Intent(context, OnlyFriendsActivity.class);
        // The whole user goes to the friends screen as JSON under USER, so this needs a completed
        // load.
        intent.putExtra("USER", gson.toJson(user));
        context.startActivity(intent);
    }

    @OnClick(R.id.photos)
    public void onPhotosClick() {
        Context context = getContext();
        Intent intent = new Intent(context, AlbumsActivity.class);
        // Only the id is passed, which load sets before its request, so this works even before the
        // profile arrives.
        intent.putExtra("USER_ID", userId);
        context.startActivity(intent);
    }

    /**
     * Picks the action from the current user: an incoming request is accepted, otherwise a request
     * is sent if none is pending; with one already sent, the click does nothing.
     */
    @OnClick(R.id.primary)
    public void onPrimaryButtonClick() {
        if (isItMe) {
            // No friendship actions on the own profile
            return;
        }

        final FriendRequest request = user.requestForMe;
        if (request != null) {
            // Confirm the request
            primary.setEnabled(false);
            // Both buttons stay disabled until complete re-enables them, so a second tap cannot
            // start a duplicate request.
            secondary.setEnabled(false);

            friendManager.acceptRequest(request, new BaseCallback<Object>() {
                @Override
                public void success(Object data) {
                    // Request confirmed
                    user.requestForMe = null;
                    // Success clears the incoming request and marks a friendship, which renders
                    // the friend text, then reports action 1.
                    user.isFriend = true;
                    updateFriendshipStatus(user);
                    setActionResult(1);
                }

                @Override
                public void complete() {
                    primary.setEnabled(true);
                    secondary.setEnabled(true);
                }

                @Override
                public void error(Exception e) {
                    // Friend request cannot be accepted!
                    user.requestForMe = request;
                    // Error puts the captured request back and clears the friend flag, so the
                    // confirm and reject buttons reappear.
                    user.isFriend = false;
                    updateFriendshipStatus(user);
                }

                @Override
                public void networkError() {
                    // Network and API failures only show throttled toasts and leave the user's
                    // flags untouched.
                    showNoNetworkError();
                }

                @Override
                public void apiError(Exception e) {
                    showRequestError(e);
                }
            });
        } else if (!user.isRequestSent) {
            // Let's send a request for friendship!
            primary.setEnabled(false);
            secondary.setEnabled(false);

            // Sends to the profile's id; on success the sent flag switches the view to the
            // request-sent text and action 2 is reported, while on error the flag is reset and the
            // send button stays.
            friendManager.sendFriendRequest(user.id, new BaseCallback<Object>() {
                @Override
                public void complete() {
                    primary.setEnabled(true);
                    secondary.setEnabled(true);
                }

                @Override
                public void success(Object data) {
                    // Request was sent
                    user.isRequestSent = true;
                    updateFriendshipStatus(user);
                    setActionResult(2);
                }

                @Override
                public void error(Exception e) {
                    user.isRequestSent = false;
                    updateFriendshipStatus(user);
                }
            });
        }
    }

    /**
     * Only an incoming request can be rejected; in every other state the click does nothing. A
     * confirmation dialog comes first, and its close button has no listener, so it only dismisses.
     */
    @OnClick(R.id.secondary)
    public void onSecondaryButtonClick() {
        if (isItMe) {
            // No friendship actions on the own profile
            return;
        }

        final FriendRequest request = user.requestForMe;
        if (request != null) {
            // Reject the request
            final Context context = getContext();
            new MaterialDialogCompat.Builder(context)
                    .setTitle(R.string.want_to_reject_request)
                    .setMessage(context.getString(R.string.rejecting_friend_request_from_x, user.displayName))
                    .setNegativeButton(R.string.close, null)
                    .setPositiveButton(R.string.reject, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Buttons are disabled only once the user confirms, not when the
                            // dialog opens.
                            primary.setEnabled(false);
                            secondary.setEnabled(false);

                            // On success the cleared request falls through to the send-request
                            // state unless another flag is set, and action 3 is reported; on fail
                            // or error the ToastCallback's own handling runs first, then the
                            // captured request is restored so both buttons return.
                            friendsApi.ignore(new Object(), request.id, new ToastCallback(context, R.string.request_error) {
                                @Override
                                protected void complete() {
                                    primary.setEnabled(true);
                                    secondary.setEnabled(true);
                                }

                                @Override
                                protected void success(Object data) {
                                    // Request rejected
                                    user.requestForMe = null;
                                    updateFriendshipStatus(user);
                                    setActionResult(3);
                                }

                                @Override
                                protected void fail() {
                                    // Unable to reject the request
                                    super.fail();
                                    user.requestForMe = request;
                                    updateFriendshipStatus(user);
                                }

                                @Override
                                protected void error() {
                                    super.error();
                                    user.requestForMe = request;
                                    updateFriendshipStatus(user);
                                }
                            });
                        }
                    }).create().show();
        }
    }

    /**
     * Sets the activity result describing the performed friendship action
     *
     * @param actionCode 1 - confirmed, 2 - request sent, 3 - rejected
     */
    private void setActionResult(int actionCode) {
        // Casts the context, so it needs a FragmentActivity host. TYPE and POSITION are copied
        // from the intent that started the activity, defaulting to 0, so the caller gets them back
        // beside ACTION_CODE; the result reaches the caller only when the activity finishes.
        FragmentActivity activity = (FragmentActivity) getContext();
        Intent data = new Intent();
        data.putExtra("ACTION_CODE", actionCode)
                .putExtra("TYPE", activity.getIntent().getIntExtra("TYPE", 0))
                .putExtra("POSITION", activity.getIntent().getIntExtra("POSITION", 0));
        activity.setResult(Activity.RESULT_OK, data);
    }

    /**
     * Show "no network" toast
     */
    public void showNoNetworkError() {
        // Shows at most one toast per 2000 ms across both error methods: after a toast at 10000, a
        // call at 11500 is dropped since 1500 is not over 2000, while one at 12001 shows.
        if (System.currentTimeMillis() - lastToastTime > 2000) {
            lastToastTime = System.currentTimeMillis();
            Toast.makeText(getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Show "request error" toast
     *
     * @param e
     */
    public void showRequestError(Exception e) {
        // Same throttle and shared timestamp as showNoNetworkError; the toast text is the fixed
        // request_error string whatever the exception.
        if (System.currentTimeMillis() - lastToastTime > 2000) {
            lastToastTime = System.currentTimeMillis();
            Toast.makeText(getContext(), R.string.request_error, Toast.LENGTH_SHORT).show();
        }
    }
}
