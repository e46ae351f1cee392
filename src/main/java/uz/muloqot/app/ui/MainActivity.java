/*
 * Main tabbed screen, which checks setup first and then hosts five tab pages. onCreate schedules
 * two repeating background alarms when none is found, then checks in order for a chosen language,
 * an auth token and a non-empty first name, starting the matching activity for a result when one
 * is missing. onActivityResult either continues those checks or finishes the activity, and init
 * runs only once they let it through. init inflates the layout, links the pager and tab strip,
 * syncs the competition flag with the server and makes sure the push registration id is sent to
 * the backend.
 */
package uz.muloqot.app.ui;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.astuetz.PagerSlidingTabStrip;

import javax.inject.Inject;

import timber.log.Timber;

import uz.fonus.gcm.GcmHelper;
import uz.fonus.gcm.GcmListener;
import uz.muloqot.app.ContactsImportService;
import uz.muloqot.app.NotificationService;
import uz.muloqot.app.R;
import uz.muloqot.app.adapter.SmartFragmentPagerAdapter;
import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.model.TanlovCheckResult;
import uz.muloqot.app.data.service.Gcm;
import uz.muloqot.app.data.service.TanlovService;
import uz.muloqot.app.data.service.support.ApiCallback;
import uz.muloqot.app.data.service.support.VoidCallback;
import uz.muloqot.app.ui.fragment.CommunitiesFragment;
import uz.muloqot.app.ui.fragment.TimelineFragment;

public class MainActivity extends BaseActivity {
    @InjectView(R.id.toolbar)  Toolbar toolbar;
    @InjectView(R.id.tabs)     PagerSlidingTabStrip slidingTabLayout;
    @InjectView(R.id.viewpager) ViewPager viewPager;
    @Inject Settings settings;
    @Inject Gcm gcmApi;
    @Inject TanlovService tanlovService;

    /**
     * Index used both for the timeline tab view inside the strip and for its pager position.
     */
    private static final int TIMELINE_TAB_POSITION = 0;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    private static final int AUTHENTICATE = 1;
    private static final int CHOOSE_LANGUAGE = 3;
    private static final int EDIT_PROFILE = 4;
    public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Receives registration events from GcmHelper; only onSendToBackend acts, posting the id to
     * the server and recording success in settings.
     */
    private GcmListener mGcmListener = new GcmListener() {
        @Override
        public void onSendToBackend(String regId) {
            gcmApi.register(new Gcm.Data(regId), new ApiCallback() {
                @Override
                protected void success(Object data) {
                    // Only success marks the id as sent; fail and error leave the flag unset, so
                    // the next init posts the stored id again.
                    settings.setGcmRegIdSent(true);
                }

                @Override
                protected void fail() {

                }

                @Override
                protected void error() {

                }
            });
        }

        @Override
        public void onPlayServicesNotFound() {

        }

        @Override
        public void onDeviceNotSupport() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent notificationIntent = new Intent(this, NotificationService.class);
        // With FLAG_NO_CREATE, getService returns null when no matching pending intent exists for
        // this service and request code 0, and that null is taken to mean no alarm is scheduled
        // yet.
        PendingIntent notificationPendingIntent = PendingIntent.getService(this, 0, notificationIntent,
                PendingIntent.FLAG_NO_CREATE);

        if (notificationPendingIntent == null) {
            Timber.d("Setting notification service repeating alarm");
            // 1000 * 60 * 30 = 1,800,000 ms, so the first run comes 30 minutes after now on the
            // elapsed-realtime clock, the same as the repeat interval.
            long firstCheckTimeOffset = 1000 * 60 * 30; // 30 minutes.
            long interval = 1000 * 60 * 30; // 30 minutes INTERVAL
            NotificationService.setAlarm(this, SystemClock.elapsedRealtime() + firstCheckTimeOffset,
                    interval);
        }


        Intent contactsIntent = new Intent(this, ContactsImportService.class);
        PendingIntent contactsImportPendingIntent = PendingIntent.getService(this, 0, contactsIntent,
                PendingIntent.FLAG_NO_CREATE);

        if (contactsImportPendingIntent == null) {
            Timber.d("Setting contacts import service repeating alarm");
            // 1000 * 60 * 60 * 2 = 7,200,000 ms, which fits in int arithmetic before it is widened
            // to long.
            long firstCheckTimeOffset = 1000 * 60 * 60 * 2; // 2 hours.
            long interval = 1000 * 60 * 60 * 2; // 2 hours INTERVAL
            ContactsImportService.setAlarm(this, SystemClock.elapsedRealtime() + firstCheckTimeOffset,
                    interval);
        }

        // Checks language, then token, then first name; each missing item starts its activity for
        // a result and leaves init to onActivityResult.
        if (settings.getLanguage() == null) {
            Intent i = new Intent(this, ChooseLanguageActivity.class);
            startActivityForResult(i, CHOOSE_LANGUAGE);
        } else {
            String locale = settings.getLanguage();
            // Applies the saved locale before any later screen or layout is shown.
            ChooseLanguageActivity.setLocale(this, locale);

            if (settings.getToken() == null) {
                Intent i = new Intent(this, AuthActivity.class);
                startActivityForResult(i, AUTHENTICATE);
            } else {
                // TextUtils.isEmpty treats both null and an empty first name as an unfinished
                // profile; getUser must return a user here, because firstName is read from it
                // directly.
                if (TextUtils.isEmpty(settings.getUser().firstName)) {
                    Intent i = new Intent(this, ProfileEditActivity.class);
                    // SINGLE_TOP keeps a second editor from stacking when one is already on top.
                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(i, EDIT_PROFILE);
                } else {
                    init();
                }
            }
        }
    }

    private void init() {
        // The layout is set only here, so the view fields are in use only after the setup checks
        // pass.
        setContentView(R.layout.tab_bar_layout);

        setSupportActionBar(toolbar);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        slidingTabLayout.setViewPager(viewPager);
        slidingTabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
            }
        });

        // The strip's first child is the container of tab views, and the timeline tab is taken
        // from it by position.
        final View timelineTab = ((ViewGroup) slidingTabLayout.getChildAt(0)).getChildAt(TIMELINE_TAB_POSITION);
        timelineTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the timeline tab while it is selected scrolls its fragment to the top;
                // otherwise the pager moves to it with animation.
                if (timelineTab.isSelected()) {
                    MyPagerAdapter adapter = (MyPagerAdapter) viewPager.getAdapter();
                    // The cast holds because getItem builds a TimelineFragment for position 0.
                    TimelineFragment timeline = (TimelineFragment) adapter.getRegisteredFragment(TIMELINE_TAB_POSITION);
                    timeline.smoothScrollToTop();
                } else {
                    viewPager.setCurrentItem(TIMELINE_TAB_POSITION, true);
                }
            }
        });

        // The page listener fires only on page changes, so the first page's title and tab
        // selection are set here directly.
        onTabSelected(TIMELINE_TAB_POSITION);

        // The stored competition state holds until the server's check answers; a failed check
        // changes nothing.
        TimelineFragment.isTanlovEnabled = settings.isCompetitionEnabled();
        tanlovService.checkDate(new VoidCallback<TanlovCheckResult>() {
            @Override
            protected void success(TanlovCheckResult result) {
                settings.setCompetitionEnabled(result.isEnabled());
                // The message is chosen by the current domain, and a null message is stored as an
                // empty string.
                String message = result.getMessage(settings.getDomain());
                settings.setCompetitionStatus(message == null ? "" : message);
                // isTanlovEnabled is static, so the new value reaches every TimelineFragment,
                // including the one on the profile tab.
                TimelineFragment.isTanlovEnabled = result.isEnabled();
            }
        });

        GcmHelper gcmHelper = new GcmHelper(GCM_SENDER_ID, this, mGcmListener);
        // Registration needs Play services. When a new id is required, the sent flag is cleared
        // first and the listener posts the id after registering; otherwise a stored id that was
        // never confirmed as sent is posted now.
        if (gcmHelper.checkPlayServices()) {
            if (gcmHelper.isRegisterRequired()) {
                settings.setGcmRegIdSent(false);
                gcmHelper.register();
            } else if (!settings.isGcmRegIdSent()) {
                mGcmListener.onSendToBackend(gcmHelper.getRegisterKey());
            }
        }
    }

    class MyPagerAdapter extends SmartFragmentPagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {
        /**
         * icons and titles are parallel arrays indexed by tab position; getCount uses
         * icons.length, so both must keep the same length and order as the cases in getItem.
         */
        private final int[] icons = new int[] {
                R.drawable.timeline,
                R.drawable.notifications,
                R.drawable.friends,
                R.drawable.communities,
                R.drawable.my_profile
        };

        private final int[] titles = new int[] {
                R.string.timeline,
                R.string.notifications,
                R.string.friends,
                R.string.communities,
                R.string.profile
        };

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return icons.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Generate title based on item position.
            return getString(titles[position]);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 4 both build a TimelineFragment. Position 0 enables pull-to-refresh
            // and SHOW_NEW_POST; position 4 disables both and sets SHOW_PROFILE_HEADER and the
            // current user's id.
            switch (position) {
                case 0: {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("ENABLE_PULL_TO_REFRESH", true);
                    bundle.putBoolean("SHOW_NEW_POST", true);

                    TimelineFragment timelineFragment = new TimelineFragment();
                    timelineFragment.setArguments(bundle);
                    return timelineFragment;
                }

                case 1: {
                    return new NotificationsFragment();
                }

                case 2: {
                    FriendsFragment friendsFragment = new FriendsFragment();
                    Bundle bundle = new Bundle();
                    friendsFragment.setArguments(bundle);
                    return friendsFragment;
                }

                case 3: {
                    return new CommunitiesFragment();
                }

                case 4: {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("ENABLE_PULL_TO_REFRESH", false);
                    bundle.putBoolean("SHOW_NEW_POST", false);
                    bundle.putBoolean("SHOW_PROFILE_HEADER", true);
                    bundle.putInt("USER_ID", settings.getUser().id);

                    TimelineFragment timelineFragment = new TimelineFragment();
                    timelineFragment.setArguments(bundle);
                    return timelineFragment;
                }
            }
            // Reached only for a position outside 0 to 4, which getCount keeps the pager from
            // asking for.
            return new Fragment();
        }

        @Override
        public View getCustomTabView(ViewGroup parent, int position) {
            // Each tab shows only an icon from icons; the titles reach the action bar through
            // onTabSelected.
            View result = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_tab_item,
                    parent, false);
            ((ImageView) result.findViewById(R.id.icon)).setImageResource(icons[position]);
            return result;
        }
    }

    /**
     * Sets the action-bar title from the page title and marks only the tab at this position as
     * selected, which the timeline tab's click listener later reads through isSelected.
     */
    private void onTabSelected(int position) {
        setTitle(viewPager.getAdapter().getPageTitle(position));

        LinearLayout tabsContainer = (LinearLayout) slidingTabLayout.getChildAt(0);
        int count = tabsContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            tabsContainer.getChildAt(i).setSelected(false);
        }
        tabsContainer.getChildAt(position).setSelected(true);
    }

    @Override
    public void onBackPressed() {
        // Back from any other tab returns to the first tab; only from the first tab does back
        // leave the screen.
        if (viewPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            viewPager.setCurrentItem(0, true);
        }
    }

    public void switchToTabIndex(int index, boolean animate) {
        // A page change here reaches onTabSelected through the strip's page listener.
        viewPager.setCurrentItem(index, animate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case AUTHENTICATE: {
                // After login, a missing token finishes the activity; with a token, the profile
                // editor always opens, even if a first name already exists.
                if (settings.getToken() == null) {
                    finish();
                } else {
                    openEditProfile();
                }
                break;
            }

            case EDIT_PROFILE: {
                // Only RESULT_OK from the editor leads to init; any other result closes this
                // activity.
                if (resultCode == RESULT_OK) {
                    init();
                } else {
                    finish();
                }
                break;
            }

            case CHOOSE_LANGUAGE: {
                // A language still missing closes the activity; otherwise the checks resume at the
                // token, and with a token init runs without the first-name check.
                if (settings.getLanguage() == null) {
                    finish();
                } else {
                    if (settings.getToken() == null) {
                        Intent i = new Intent(this, AuthActivity.class);
                        startActivityForResult(i, AUTHENTICATE);
                    } else {
                        init();
                    }
                }
                break;
            }

            default:
                // Request codes not handled here go to the superclass.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void openEditProfile() {
        Intent i = new Intent(this, ProfileEditActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(i, EDIT_PROFILE);
    }
}
