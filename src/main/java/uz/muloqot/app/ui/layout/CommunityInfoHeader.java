/*
 * Shows a community's profile as a self-contained header. Every constructor runs init, which
 * injects the People, CommunityService and Settings fields through the application object,
 * inflates the layout into this view and binds its children. load records the profile id, can wire
 * a timeline fragment's refresh button back to itself, fetches the Community and fills the avatar,
 * title, website host, description and counters. updateSubscriptionStatus keeps the shared
 * community field and the status label or primary button in step, and onPrimaryButtonClick sends a
 * subscribe request and feeds its outcome back through that same method.
 */
package uz.muloqot.app.ui.layout;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import uz.muloqot.app.Muloqot;
import uz.muloqot.app.R;
import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.model.Connection;
import uz.muloqot.app.data.model.Id;
import uz.muloqot.app.data.model.User;
import uz.muloqot.app.data.service.CommunityService;
import uz.muloqot.app.data.service.CommunityService.Community;
import uz.muloqot.app.data.service.People;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.event.RefreshTimelineEvent;
import uz.muloqot.app.ui.AlbumsActivity;
import uz.muloqot.app.ui.CommunityTimelineActivity;
import uz.muloqot.app.ui.SubscribersActivity;
import uz.muloqot.app.ui.TimelineItemTypes;
import uz.muloqot.app.ui.fragment.TimelineFragment;

public class CommunityInfoHeader extends LinearLayout {

    @Inject
    People people;

    @Inject
    CommunityService communityService;

    @Inject
    Settings settings;

    @InjectView(R.id.profile_image)
    ImageView profileImage;

    @InjectView(R.id.verified_badge)
    ImageView verifiedBadge;

    @InjectView(R.id.profile_title)
    TextView profileTitle;

    @InjectView(R.id.website)
    TextView website;

    @InjectView(R.id.subscription_status)
    TextView subscriptionStatus;

    @InjectView(R.id.primary)
    Button primary;

    @InjectView(R.id.description)
    TextView description;

    @InjectView(R.id.friends_count)
    TextView friendsCount;

    @InjectView(R.id.photos_count)
    TextView photosCount;

    /**
     * Set only when load receives a TimelineFragment; a later load with another fragment or null
     * leaves the previous value in place, so errors still go to that fragment's empty view.
     */
    private TimelineFragment timelineFragment;

    private Fragment fragment;

    /**
     * True when the shown profile id equals the signed-in user's id; it decides whether any
     * subscription control is shown and gates the subscribe click.
     */
    private boolean isItMe;
    private Community community;
    private int userId;

    public CommunityInfoHeader(Context context) {
        super(context);
        init();
    }

    public CommunityInfoHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommunityInfoHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CommunityInfoHeader(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    /**
     * Order matters: dependencies must be injected before load reads settings, and the layout must
     * be inflated with attachToRoot true before Views.inject, because binding searches this view's
     * children and throws if an id is missing.
     */
    private void init() {
        setId(R.id.community_info_header);
        ((Muloqot) getContext().getApplicationContext()).inject(this);

        LayoutInflater.from(getContext()).inflate(R.layout.community_info_header, this, true);
        Views.inject(this);

        // Both controls start hidden and appear only once updateSubscriptionStatus has stored a
        // community, so the primary button cannot be clicked while community is still null.
        subscriptionStatus.setVisibility(GONE);
        primary.setVisibility(GONE);
    }

    /**
     * Uses the fragment's child manager when load was given a fragment; otherwise the context must
     * be a FragmentActivity or the cast throws ClassCastException.
     */
    private FragmentManager getFragmentManager() {
        if (fragment != null) {
            return fragment.getChildFragmentManager();
        } else {
            FragmentActivity activity = (FragmentActivity) getContext();
            return activity.getSupportFragmentManager();
        }
    }

    /**
     * Passing null means no refresh listener is installed and the activity's fragment manager is
     * used.
     */
    public void load(int userId) {
        load(userId, null);
    }

    public void load(final int userId, Fragment fragment) {
        this.userId = userId;
        this.fragment = fragment;
        if (fragment instanceof TimelineFragment) {
            timelineFragment = (TimelineFragment) fragment;
            timelineFragment.setOnRefreshClickListener(new TimelineFragment.OnRefreshClickListener() {
                @Override
                public void onRefreshClick() {
                    // A refresh repeats the whole load with the same id, which also installs a
                    // fresh listener.
                    load(userId, timelineFragment);
                }
            });
        }

        // Computed before the request starts because updateSubscriptionStatus reads it inside the
        // success callback.
        isItMe = userId == settings.getUser().id;

        // A failed request is routed to error, so both failure kinds show the timeline's empty
        // view when there is one and otherwise fall back to the ToastCallback's own handling.
        communityService.getByProfile(new Id(userId), new ToastCallback<Community>(getContext(), R.string.request_error) {
            @Override
            protected void fail() {
                error();
            }

            @Override
            protected void error() {
                if (timelineFragment != null) {
                    timelineFragment.showEmptyView();
                } else {
                    super.error();
                }
            }

            @Override
            protected void success(Community response) {
                community = response;

                // This local shadows the field of the same name; both refer to the same response
                // object.
                Community community = response;
                final User user = community.profile;

                // Avatars load as thumbnails through getThumbUrl and Picasso; a profile without an
                // avatar URL gets the ic_no_avatar drawable instead.
                if (user.getAvatarUrl() != null) {
                    Picasso.with(profileImage.getContext())
                            .load(TimelineItemTypes.PostViewHolder.getThumbUrl(user.getAvatarUrl()))
                            .into(profileImage);
                } else {
                    profileImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_avatar));
                }

                verifiedBadge.setVisibility(user.verified ? VISIBLE : GONE);
                profileTitle.setText(user.displayName);

                website.setVisibility(community.web != null ? VISIBLE : GONE);
                if (community.web != null)
                    website.setText(Uri.parse(community.web).getHost());

                description.setText(community.description);
                description.setVisibility(TextUtils.isEmpty(community.description) ? GONE : VISIBLE);
                updateSubscriptionStatus(community);

                friendsCount.setText(String.valueOf(community.subscriberCount));
                photosCount.setText(String.valueOf(community.photosCount));
            }
        });
    }

    /**
     * Also pushes the community to a hosting CommunityTimelineActivity and invalidates its options
     * menu. Three states result: own community hides both controls, subscribed shows only the
     * status label, unsubscribed shows only the primary button.
     */
    public void updateSubscriptionStatus(Community profile) {
        this.community = profile;

        if (getContext() instanceof CommunityTimelineActivity) {
            ((CommunityTimelineActivity) getContext()).setCommunity(profile);
            ((CommunityTimelineActivity) getContext()).supportInvalidateOptionsMenu();
        }

        if (isItMe) {
            subscriptionStatus.setVisibility(GONE);
            primary.setVisibility(GONE);
        } else {
            if (profile.isSubscribed) {
                subscriptionStatus.setVisibility(VISIBLE);
                primary.setVisibility(GONE);
            } else {
                subscriptionStatus.setVisibility(GONE);
                primary.setVisibility(VISIBLE);
            }
        }
    }

    @OnClick(R.id.friends)
    public void onFriendsClick() {
        Context context = getContext();
        Intent intent = new Intent(context, SubscribersActivity.class);
        // Both screens receive the community profile's id under the "USER_ID" extra.
        intent.putExtra("USER_ID", userId);
        context.startActivity(intent);
    }

    @OnClick(R.id.photos)
    public void onPhotosClick() {
        Context context = getContext();
        Intent intent = new Intent(context, AlbumsActivity.class);
        intent.putExtra("USER_ID", userId);
        context.startActivity(intent);
    }

    @OnClick(R.id.primary)
    public void onPrimaryButtonClick() {
        // Acts only on another user's community that is not yet subscribed; disabling the button
        // blocks repeat taps while the request is in flight.
        if (!isItMe && !community.isSubscribed) {
            primary.setEnabled(false);
            people.connect(new Connection(userId, "~friend"),
                    new ToastCallback(getContext(), R.string.request_error) {
                        @Override
                        protected void complete() {
                            primary.setEnabled(true);
                        }

                        @Override
                        protected void success(Object response) {
                            // The local flag is updated and the controls redrawn, then a
                            // RefreshTimelineEvent is posted on the default EventBus for its
                            // registered subscribers.
                            CommunityInfoHeader.this.community.isSubscribed = true;
                            updateSubscriptionStatus(CommunityInfoHeader.this.community);

                            // notify
                            EventBus.getDefault().post(new RefreshTimelineEvent());
                        }

                        @Override
                        protected void fail() {
                            // Both failure paths keep the base handling, then reset the flag to
                            // false, which shows the primary button again.
                            super.fail();
                            CommunityInfoHeader.this.community.isSubscribed = false;
                            updateSubscriptionStatus(CommunityInfoHeader.this.community);
                        }

                        @Override
                        protected void error() {
                            super.error();
                            CommunityInfoHeader.this.community.isSubscribed = false;
                            updateSubscriptionStatus(CommunityInfoHeader.this.community);
                        }
                    });
        }
    }
}
