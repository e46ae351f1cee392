/*
 * Shows a user's profile, which may be the signed-in user's own. onCreate reads the user id from
 * the intent and starts three independent requests: the profile info, every page of the signed-in
 * user's subscriptions, and, for other users, whether a gap conversation is possible. Each request
 * fills the header views when its reply arrives. The subscribe button updates its label before the
 * request and restores it on failure. For an existing subscription it opens
 * SubscriptionEditDialog, whose callbacks here create tags, save tag assignments or unsubscribe.
 * The callbacks share mySubscribedIds, the cached tag list tags, and userTags for the shown user.
 */
package uz.muloqot.app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.google.common.collect.Lists;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

import uz.muloqot.app.R;
import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.Tag;
import uz.muloqot.app.data.model.Connection;
import uz.muloqot.app.data.model.Education;
import uz.muloqot.app.data.model.Id;
import uz.muloqot.app.data.model.ProfileIdParam;
import uz.muloqot.app.data.model.ProfileInfo;
import uz.muloqot.app.data.model.Subscription;
import uz.muloqot.app.data.model.User;
import uz.muloqot.app.data.service.NotificationService;
import uz.muloqot.app.data.service.People;
import uz.muloqot.app.data.service.SubscriptionService;
import uz.muloqot.app.data.service.TagService;
import uz.muloqot.app.data.service.support.SubscriptionPages;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.data.service.support.VoidCallback;
import uz.muloqot.app.ui.fragment.AlbumsFragment;
import uz.muloqot.app.ui.fragment.ProgressFragment;
import uz.muloqot.app.ui.fragment.SubsFragment;
import uz.muloqot.app.ui.fragment.SubscriptionEditDialog;
import uz.muloqot.app.ui.fragment.TextInputDialog;
import uz.muloqot.app.ui.fragment.TimelineFragment;
import uz.muloqot.app.util.ViewHelper;

public class ProfileInfoActivity extends BaseActivity implements SubscriptionEditDialog.SubscriptionEdit,
        TextInputDialog.TextChangeListener {

    /**
     * This key is used both for the intent extra and for the bundle handed to each tab fragment. A
     * missing value reads as 0.
     */
    public static final String EXTRA_USER_ID = "USER_ID";
    public static final String EXTRA_USER_NAME = "USER_NAME";
    /**
     * This is the bundle key under which each tab fragment receives mySubscribedIds.
     */
    public static final String MY_SUBSCRIBED_IDS = "MY_SUBSCRIBED_IDS";

    @InjectView(R.id.profile_image) ImageView profileImage;
    @InjectView(R.id.verified_badge) ImageView verifiedBadge;
    @InjectView(R.id.profile_title) TextView profileTitle;
    @InjectView(R.id.age_and_location) TextView ageAndLocation;
    @InjectView(R.id.info_toggle) ToggleButton infoToggle;
    @InjectView(R.id.info) View info;
    @InjectView(R.id.additional_info) ViewGroup educationList;
    @InjectView(R.id.subscribe) Button subscribe;
    @InjectView(R.id.gap) Button gapButton;
    @InjectView(android.R.id.tabs) TabWidget tabWidget;

    @Inject People people;
    @Inject SubscriptionService subscriptionService;
    @Inject Settings settings;
    @Inject TagService tagService;
    @Inject
    NotificationService notificationService;

    /**
     * The value is 0 when the intent has no id; onCreate then finishes at once.
     */
    private int userId;
    /**
     * When true, the subscribe button stays hidden and the gap check is skipped.
     */
    private boolean isItMe;

    /**
     * tags stays null until tagService.list succeeds; after that it serves as a cache for the edit
     * dialog.
     */
    private List<Tag> tags;
    /**
     * These are the tags on the signed-in user's subscription to this user. The list is set to
     * null after unsubscribing.
     */
    private List<String> userTags;
    /**
     * Holds the ids of users the signed-in user subscribes to. The subscription load fills it, and
     * the connect and disconnect replies keep it in step.
     */
    private ArrayList<Integer> mySubscribedIds = new ArrayList<>();

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_info);

        userId = getIntent().getIntExtra(EXTRA_USER_ID, 0);
        if (userId == 0) {
            displayShortToast(R.string.user_not_found);
            finish();
            return;
        }
        // Compares the id against the stored signed-in user to decide whether this is the viewer's
        // own profile.
        isItMe = userId == settings.getUser().id;
        // The scope asks the server to include location and education parts with the profile.
        String scope = "location,education";
        final ProgressFragment dialog = new ProgressFragment();
        dialog.show(getSupportFragmentManager(), "progressDialog");
        people.get(userId, scope, new ToastCallback<ProfileInfo>(this, R.string.request_error) {
            @Override protected void complete() {
                try {
                    // The reply can arrive after the activity has saved its state or closed. Any
                    // failure to close the progress dialog is only logged.
                    dialog.dismissAllowingStateLoss();
                } catch (Exception e) {
                    Timber.e(e, "Failed to close the dialog");
                }
            }

            @Override protected void success(ProfileInfo profileInfo) {
                // Ignores a reply that arrives after finish, so no views of a closing activity are
                // touched.
                if (isFinishing()) {
                    return;
                }
                User user = profileInfo.general;

                // Tabs are built here rather than in onCreate because they need the user's name.
                setupTabs(user);

                if (isItMe) {
                    // Viewing one's own profile refreshes the stored copy of the signed-in user.
                    settings.saveUser(user);
                }

                String avatarUrl = user.getAvatarUrl();
                if (avatarUrl != null) {
                    Picasso.with(profileImage.getContext())
                            .load(TimelineItemTypes.PostViewHolder.getThumbUrl(avatarUrl))
                            .into(profileImage);
                } else {
                    profileImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_avatar));
                }

                verifiedBadge.setVisibility(user.verified ? View.VISIBLE : View.GONE);

                profileTitle.setText(user.displayName);

                // If the age is 0 or negative, ageAndLocation keeps the visibility it has in the
                // layout.
                int age = user.getAge();
                if (age > 0) {
                    ageAndLocation.setText(getResources().getQuantityString(R.plurals.years_old, age, age));
                    ageAndLocation.setVisibility(View.VISIBLE);
                }

                if (!profileInfo.educations.isEmpty()) {
                    LayoutInflater inflater = LayoutInflater.from(ProfileInfoActivity.this);
                    for (Education e : profileInfo.educations) {
                        View view = inflater.inflate(R.layout.education_item, educationList, false);
                        TextView edu = Views.findById(view, R.id.text1);
                        // A finishYear of 0 means no end year, so a single "since" phrase with
                        // only the start year is shown instead of a range.
                        if (e.finishYear != 0) {
                            edu.setText(String.format("%d - %d yillarda %s", e.startYear, e.finishYear,
                                    e.institutionName));
                        } else {
                            edu.setText(String.format("%d yildan %s", e.startYear, e.institutionName));
                        }
                        educationList.addView(view);
                    }
                }

                // The expand toggle appears only when there is education to show.
                if (!profileInfo.educations.isEmpty()) {
                    infoToggle.setVisibility(View.VISIBLE);
                }
            }

            @Override protected void fail() {
                super.fail();
                // super.fail shows the error toast, and then the screen closes because there is no
                // profile to show.
                finish();
            }
        });

        // Fetches every page of subscriptions, so the membership checks below see them all.
        SubscriptionPages.list(subscriptionService, new VoidCallback<List<Subscription>>() {
            @Override protected void success(List<Subscription> subscriptions) {
                for (Subscription subscription : subscriptions) {
                    // Every subscription is recorded, even on one's own profile, because the list
                    // is also passed to the tab fragments.
                    mySubscribedIds.add(subscription.user.id);
                    // Only the shown user's subscription supplies userTags.
                    if (!isItMe && subscription.user.id == userId) {
                        userTags = Arrays.asList(subscription.tags);
                    }
                }
                // The button's container is shown only after the subscription state is known, so
                // it never shows a wrong label.
                if (!isItMe) {
                    if (mySubscribedIds.contains(userId)) {
                        markAsSubscribed();
                    } else {
                        markAsNotSubscribed();
                    }
                    ((ViewGroup) subscribe.getParent()).setVisibility(View.VISIBLE);
                }
            }
        });

        // isAppInstalled asks PackageManager for the package before the server is queried about
        // gap.
        if (!isItMe && isAppInstalled("uz.muloqot.gap")) {
            // check if we can do gap with the user
            SubscriptionService.CanDoGapRequest request = new SubscriptionService.CanDoGapRequest(userId, "~app5");
            subscriptionService.canDoGap(request, new VoidCallback<Boolean>() {
                @Override protected void success(Boolean canDo) {
                    if (canDo) {
                        gapButton.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        infoToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                info.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        // This builds the tab host with one empty tab backed by a plain Fragment. setupTabs clears
        // it and adds the real tabs once the profile arrives.
        final FragmentTabHost tabHost = Views.findById(this, android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override public void onTabChanged(String tabId) {
                // Every tab's background is first set to transparent (0), and then only the
                // current tab gets the active background.
                for (int i = 0, count = tabWidget.getChildCount(); i < count; i++) {
                    tabWidget.getChildAt(i).setBackgroundColor(0);
                }
                View view = tabWidget.getChildAt(tabHost.getCurrentTab());
                view.setBackgroundResource(R.drawable.active_tab_background);
            }
        });
        tabHost.addTab(tabHost.newTabSpec("").setIndicator(""), Fragment.class, null);
    }

    private void setupTabs(User user) {
        FragmentTabHost tabHost = Views.findById(this, android.R.id.tabhost);

        // Clears the empty tab from onCreate, along with any tabs from an earlier call.
        tabHost.clearAllTabs();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_USER_ID, userId);
        // Uses the first name when it is non-empty; otherwise it uses the display name.
        bundle.putString(EXTRA_USER_NAME, !TextUtils.isEmpty(user.firstName) ? user.firstName : user.displayName);
        bundle.putIntegerArrayList(MY_SUBSCRIBED_IDS, mySubscribedIds);

        tabHost.addTab(tabHost.newTabSpec("timeline").setIndicator(createTabView(R.string.timeline)),
                TimelineFragment.class, bundle);
        tabHost.addTab(tabHost.newTabSpec("photos").setIndicator(createTabView(R.string.photos)),
                AlbumsFragment.class, bundle);
        tabHost.addTab(tabHost.newTabSpec("subscriptions").setIndicator(createTabView(R.string.subscriptions)),
                SubsFragment.class, bundle);
    }

    private View createTabView(int stringResId) {
        // Inflating with tabWidget as the parent gives the view correct layout params. false keeps
        // it detached so the tab host can add it.
        TextView textView = (TextView) getLayoutInflater().inflate(R.layout.tab, tabWidget, false);
        textView.setText(stringResId);
        return textView;
    }

    @Override protected void onResume() {
        super.onResume();
        // A positive NOTIFICATION_ID marks that notification read, and this happens on every
        // resume.
        int id = getIntent().getIntExtra("NOTIFICATION_ID", 0);
        if (id > 0) {
            notificationService.setRead(new Id(id), new VoidCallback());
        }
    }

    public void markAsSubscribed() {
        subscribe.setText(R.string.subscribed);
        ViewHelper.setRightDrawable(subscribe, R.drawable.ic_tick);
    }

    public void markAsNotSubscribed() {
        subscribe.setText(R.string.subscribe);
        ViewHelper.removeDrawables(subscribe);
    }

    @OnClick(R.id.subscribe) public void onSubscribeClick() {
        // If already subscribed, the click opens the edit dialog. The tag list is fetched only on
        // the first open and reused after that.
        if (mySubscribedIds.contains(userId)) {
            if (tags != null) {
                new SubscriptionEditDialog(tags, userTags).show(getSupportFragmentManager(), "subscriptionEditDialog");
            } else {
                final ProgressFragment dialog = new ProgressFragment();
                dialog.show(getSupportFragmentManager(), "progressDialog");
                tagService.list(new ToastCallback<List<Tag>>(this, R.string.request_error) {
                    @Override protected void complete() {
                        dialog.dismiss();
                    }

                    @Override protected void success(List<Tag> listOfTags) {
                        ProfileInfoActivity.this.tags = listOfTags;
                        new SubscriptionEditDialog(ProfileInfoActivity.this.tags, userTags)
                                .show(getSupportFragmentManager(), "subscriptionEditDialog");
                    }
                });
            }
        } else {
            // The label switches to subscribed before the request, and the button is disabled so a
            // second click cannot send another connect. complete re-enables it.
            markAsSubscribed();
            subscribe.setEnabled(false);
            people.connect(new Connection(userId, "~friend"), new ToastCallback(this, R.string.failed_to_subscribe) {
                @Override protected void complete() {
                    subscribe.setEnabled(true);
                }

                @Override protected void success(Object data) {
                    mySubscribedIds.add(userId);
                    // After connecting, the user's tags become the single "~friend" tag sent with
                    // the Connection.
                    userTags = Lists.newArrayList("~friend");
                }

                @Override protected void fail() {
                    super.fail();
                    markAsNotSubscribed();
                }

                // error is routed to fail, so the label reverts on both kinds of failure.
                @Override protected void error() {
                    fail();
                }
            });
        }
    }

    private boolean isAppInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        boolean installed;
        try {
            // NameNotFoundException means the package is absent, and the method returns false.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    @OnClick(R.id.gap) public void onGapButtonClick() {
        Intent intent = new Intent("uz.muloqot.gap.CONVERSATION_WINDOW");
        // The user id is sent as a long extra.
        intent.putExtra("muloqotId", (long) userId);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If no activity handles the action, the click is only logged.
            Timber.e("Old or no gap is installed");
        }
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // For the same id nothing happens. For a different id a new activity is started and this
        // one stays; a missing id gives 0, and the new activity then finishes itself.
        int newUserId = intent.getIntExtra(EXTRA_USER_ID, 0);
        if (newUserId != userId) {
            Intent newIntent = new Intent(this, getClass());
            newIntent.putExtra(EXTRA_USER_ID, newUserId);
            startActivity(newIntent);
        }
    }

    @Override public void onAddTagClick() {
        TextInputDialog dialog = new TextInputDialog(getString(R.string.add_tag));
        dialog.show(getSupportFragmentManager(), "addTag");
    }

    /**
     * The chosen tags are turned into their names. userTags is replaced only after the server
     * accepts them.
     */
    @Override public void onSaveClick(List<Tag> tags) {
        subscribe.setEnabled(false);
        final List<String> stringTags = new ArrayList<>();
        for (Tag tag : tags) {
            stringTags.add(tag.tag);
        }
        tagService.set(new TagService.TagAssignment(userId, stringTags), new ToastCallback(this,
                R.string.failed_to_update_subscription) {
            @Override protected void complete() {
                subscribe.setEnabled(true);
            }

            @Override protected void success(Object data) {
                userTags = stringTags;
            }
        });
    }

    @Override public void onUnsubscribeClick() {
        // The label switches to not-subscribed before the request. fail restores it, and error
        // goes through fail.
        markAsNotSubscribed();
        subscribe.setEnabled(false);
        people.disconnect(new ProfileIdParam(userId), new ToastCallback(this, R.string.failed_to_unsubscribe) {
            @Override protected void complete() {
                subscribe.setEnabled(true);
            }

            @Override protected void success(Object data) {
                // The cast makes this call remove(Object), which deletes the id by value; without
                // it, remove(int) would treat userId as an index.
                mySubscribedIds.remove((Integer) userId);
                userTags = null;
            }

            @Override protected void fail() {
                super.fail();
                markAsSubscribed();
            }

            @Override protected void error() {
                fail();
            }
        });
    }

    /**
     * Cancelling the edit dialog changes nothing, because no state was altered before saving.
     */
    @Override public void onCancelClick() {
        // NOP
    }

    @Override public void onTextChanged(String id, String before, String after) {
        // When the screen was made anew, the tags are only in the tag editor brought back with it.
        if (tags == null) {
            // After the activity is recreated, tags is null again. The list is then read from the
            // restored edit dialog found by its tag.
            tags = ((SubscriptionEditDialog) getSupportFragmentManager().findFragmentByTag("subscriptionEditDialog")).getTags();
        }
        // A new name that exactly equals an existing tag only shows a toast; nothing is sent.
        for (Tag tag : tags) {
            if (tag.tag.equals(after)) {
                displayLongToast(R.string.tag_already_exists);
                return;
            }
        }
        final ProgressFragment dialog = new ProgressFragment();
        dialog.show(getSupportFragmentManager(), "progressDialog");
        final Tag tag = new Tag(after);
        tagService.create(tag, new ToastCallback(this, R.string.could_not_create_tag) {
            @Override protected void complete() {
                dialog.dismiss();
            }

            @Override protected void success(Object data) {
                // The new tag joins the shared list, and the open dialog is refreshed with it.
                tags.add(tag);

                SubscriptionEditDialog subscriptionEditDialog =
                        (SubscriptionEditDialog) getSupportFragmentManager().findFragmentByTag("subscriptionEditDialog");
                subscriptionEditDialog.update(tags);
            }
        });
    }
}
