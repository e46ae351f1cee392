/*
 * Shows five swipeable pages under a toolbar and a tab strip, and each tab label carries a count
 * that settings supplies. The page to open is stored as a tab constant in activeTab. That value
 * comes from saved state or the ACTIVE intent extra, onResume applies it through goToTab, and
 * onTabSelected updates it on every page change before onSaveInstanceState stores it again.
 * goToTab and getActiveTab convert between tab constants and page indexes. The inner adapter
 * creates each page's fragment and its custom tab view.
 */
package uz.muloqot.app.ui;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.astuetz.PagerSlidingTabStrip;

import java.util.List;

import uz.muloqot.app.R;
import uz.muloqot.app.adapter.SmartFragmentPagerAdapter;

public class FriendsActivity extends BaseActivity {

    /**
     * Argument key that tells a FriendsTabFragment which list to show; the values below are also
     * used as tab constants.
     */
    public static final String TYPE = "TYPE";
    /**
     * Tab constants start at 1, so page index equals constant minus one, e.g. FRIENDS (3) is page
     * 2.
     */
    public static final int REQUESTS = 1;
    public static final int SUGGESTIONS = 2;
    public static final int FRIENDS = 3;
    public static final int MULOQOT = 4;
    public static final int CONTACTS = 5;

    /**
     * Key for the tab constant, read from the launching intent or from saved state and written
     * back in onSaveInstanceState.
     */
    public static final String ACTIVE = "ACTIVE";

    @InjectView(R.id.tabs)
    PagerSlidingTabStrip slidingTabLayout;

    @InjectView(R.id.viewpager)
    ViewPager viewPager;

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Five per-tab totals, read in onCreate before the adapter is built, because the adapter
     * constructor reads indexes 0 to 4.
     */
    private List<Integer> counts;
    /**
     * A tab constant, not a page index; goToTab does the conversion.
     */
    private int activeTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_bar_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must be loaded before MyPagerAdapter is created below, since its constructor builds
        // every title from these counts.
        counts = settings.getFriendTabCounts();

        // Saved state takes priority over the intent, so the tab last shown survives recreation
        // instead of reverting to the one originally requested.
        if (savedInstanceState != null) {
            init(savedInstanceState);
        } else {
            init(getIntent().getExtras());
        }

        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        slidingTabLayout.setViewPager(viewPager);
        slidingTabLayout.setTextColorStateListResource(R.color.tab_text_color);

        // The listener is set on the tab strip, so page changes reach onTabSelected through the
        // strip.
        slidingTabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            public void onPageSelected(int pos) {
                onTabSelected(pos);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Jumps to the stored tab without animation; a value missing from the switch falls back to
        // the first page.
        goToTab(activeTab);
        // Posted so it runs after the current work on the UI thread. When ci is not 0, the two
        // jumps make the pager report a page change, which reaches onTabSelected and refreshes the
        // title and tab highlight. When ci is 0, neither call changes the page.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                int ci = viewPager.getCurrentItem();
                viewPager.setCurrentItem(0, false);
                viewPager.setCurrentItem(ci, false);
            }
        });
    }

    /**
     * Falls back to REQUESTS when the bundle has no ACTIVE entry.
     */
    private void init(Bundle bundle) {
        activeTab = bundle.getInt(ACTIVE, REQUESTS);
    }

    /**
     * Maps a tab constant to its page, e.g. SUGGESTIONS (2) to page 1; unknown values open page 0.
     */
    private void goToTab(int tab) {
        switch (tab) {
            case SUGGESTIONS:
                viewPager.setCurrentItem(1, false);
                break;
            case FRIENDS:
                viewPager.setCurrentItem(2, false);
                break;
            case MULOQOT:
                viewPager.setCurrentItem(3, false);
                break;
            case CONTACTS:
                viewPager.setCurrentItem(4, false);
                break;
            case REQUESTS:
            default:
                viewPager.setCurrentItem(0, false);
        }
    }

    /**
     * Inverse of goToTab: a page index goes back to a tab constant, and any index outside 1 to 4
     * becomes REQUESTS.
     */
    private int getActiveTab(int pos) {
        switch (pos) {
            case 1:
                return SUGGESTIONS;
            case 2:
                return FRIENDS;
            case 3:
                return MULOQOT;
            case 4:
                return CONTACTS;
            default:
                return REQUESTS;
        }
    }

    /**
     * For a position above 4 the title stays as it was, but activeTab becomes REQUESTS and the
     * highlight step below still uses that position.
     */
    private void onTabSelected(int pos) {
        switch (pos) {
            case 0:
                setTitle(R.string.offers);
                break;
            case 1:
                setTitle(R.string.suggestions);
                break;
            case 2:
                setTitle(R.string.friends);
                break;
            case 3:
                setTitle(R.string.in_muloqot);
                break;
            case 4:
                setTitle(R.string.other_contacts);
        }
        activeTab = getActiveTab(pos);
        // reflect the changes in tab layout's items
        LinearLayout vg = (LinearLayout) slidingTabLayout.getChildAt(0);
        final int itemCount = vg.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            vg.getChildAt(i).setSelected(false);
        }
        vg.getChildAt(pos).setSelected(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ACTIVE, activeTab);
    }

    /**
     * Titles are fixed when the adapter is built, so counts that change later only show up after
     * the activity is created again.
     */
    class MyPagerAdapter extends SmartFragmentPagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {
        private final String[] titles = new String[5];

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            titles[0] = getTitle(R.string.offers, counts.get(0));
            titles[1] = getTitle(R.string.suggestions, counts.get(1));
            titles[2] = getTitle(R.string.friends, counts.get(2));
            titles[3] = getTitle(R.string.in_muloqot, counts.get(3));
            titles[4] = getTitle(R.string.other_contacts, counts.get(4));
        }

        /**
         * Adds the count only when it is positive, e.g. the friends title with count 3 becomes
         * "<title> 3", and with 0 it is the plain title.
         */
        private String getTitle(@StringRes int title, int count) {
            return count > 0 ? String.format("%s %d", getString(title), count) : getString(title);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * Pages 0, 2 and 3 share FriendsTabFragment and differ only in the TYPE argument
         * (REQUESTS, FRIENDS, MULOQOT). Pages 1 and 4 use their own fragment classes, and any
         * other position gets an empty Fragment.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    Bundle bundle = new Bundle();
                    bundle.putInt(TYPE, REQUESTS);
                    fragment = new FriendsTabFragment();
                    fragment.setArguments(bundle);
                    break;
                case 1:
                    fragment = new SuggestedProfilesFragment();
                    break;
                case 2:
                    bundle = new Bundle();
                    bundle.putInt(TYPE, FRIENDS);
                    fragment = new FriendsTabFragment();
                    fragment.setArguments(bundle);
                    break;
                case 3:
                    bundle = new Bundle();
                    bundle.putInt(TYPE, MULOQOT);
                    fragment = new FriendsTabFragment();
                    fragment.setArguments(bundle);
                    break;
                case 4:
                    fragment = new ContactsFragment();
                    break;
                default:
                    fragment = new Fragment();
            }

            return fragment;
        }

        /**
         * Inflates the shared tab item layout, hides its icon and shows only the page title,
         * including the count.
         */
        @Override
        public View getCustomTabView(ViewGroup parent, int position) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.main_tab_item, parent, false);
            View icon = v.findViewById(R.id.icon);
            icon.setVisibility(View.GONE);
            TextView title = (TextView) v.findViewById(R.id.tab_title);
            title.setText(getPageTitle(position));
            title.setVisibility(View.VISIBLE);

            return v;
        }
    }
}
