/*
 * Shows communities grouped by category, one action-bar tab per active category. The user's
 * subscriptions are fetched first and their user ids collected; only then are the categories
 * requested, so the id list is complete before any tab's arguments are built. Each tab hosts a
 * CommunityFragment tagged with its category id and given that category id and the subscribed ids.
 * Dialog callbacks from SubscriptionEditDialog and TextInputDialog arrive at the activity and are
 * forwarded to the fragment of the selected tab. They find it through tabIndexToCatId, so they
 * rely on the tabs already having been added.
 */
package uz.muloqot.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.util.SparseIntArray;
import android.view.Menu;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import uz.muloqot.app.R;
import uz.muloqot.app.data.Tag;
import uz.muloqot.app.data.model.Subscription;
import uz.muloqot.app.data.service.CommunityService;
import uz.muloqot.app.data.service.SubscriptionService;
import uz.muloqot.app.data.service.support.SubscriptionPages;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.ui.fragment.CommunityFragment;
import uz.muloqot.app.ui.fragment.SubscriptionEditDialog;
import uz.muloqot.app.ui.fragment.TextInputDialog;

public class CommunityActivity
    extends BaseActivity
    implements SubscriptionEditDialog.SubscriptionEdit, TextInputDialog.TextChangeListener
{
    @Inject
    SubscriptionService subscriptionService;

    @Inject
    CommunityService communityService;

    /**
     * Holds the user id of every subscription returned by SubscriptionPages.list; every tab's
     * bundle is given this same list.
     */
    private ArrayList<Integer> mySubscribedIds = new ArrayList<Integer>();

    // map from tab index to category id
    private SparseIntArray tabIndexToCatId = new SparseIntArray();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.timeline_drawer);

        final ActionBar actionBar = getSupportActionBar();

        // Tell the ActionBar we want to use Tabs.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // A single provider is shared by all tabs and reads the activity title each time it is
        // called, not once when it is created.
        final TabListener.TitleProvider titleProvider = new TabListener.TitleProvider()
        {
            @Override
            public String get(Context context)
            {
                return CommunityActivity.this.getTitle().toString();
            }
        };

        // We should grab the global list of subscriptions first.
        SubscriptionPages.list(subscriptionService, new ToastCallback<List<Subscription>>(this, R.string.request_error)
        {
            @Override
            protected void success(List<Subscription> subscriptions)
            {
                for (Subscription subscription : subscriptions)
                {
                    // form the list right away. We'll use it later
                    CommunityActivity.this.mySubscribedIds.add(subscription.user.id);
                }

                communityService.categories(new Object(), new ToastCallback<List<CommunityService.Category>>(
                    CommunityActivity.this,
                    R.string.request_error)
                {
                    @Override
                    protected void success(List<CommunityService.Category> categories)
                    {
                        // Categories arrive asynchronously, so the activity may already be
                        // closing; in that case no tabs are added.
                        if (isFinishing())
                        {
                            return;
                        }

                        // Counts only active categories, so keys match real tab positions: for
                        // categories id 5 (active), 7 (inactive) and 9 (active), the map becomes
                        // 0→5 and 1→9.
                        int tabId = 0;
                        // We have a list of categories now. Let's add the
                        // corresponding tabs to the action bar
                        for (CommunityService.Category cat : categories)
                        {
                            if (!cat.active)
                            {
                                continue;
                            }
                            tabIndexToCatId.put(tabId++, cat.id);
                            Bundle bundle = new Bundle();
                            bundle.putInt("CATEGORY_ID", cat.id);
                            bundle.putIntegerArrayList("SUBSCRIPTIONS",
                                CommunityActivity.this.mySubscribedIds);

                            // The fragment tag is the category id as text, which is exactly the
                            // tag getCurrentFragment searches for.
                            actionBar.addTab(actionBar.newTab()
                                                  .setText(cat.name)
                                                  .setTabListener(new TabListener<CommunityFragment>(
                                                      CommunityActivity.this,
                                                      String.valueOf(cat.id),
                                                      CommunityFragment.class,
                                                      bundle,
                                                      titleProvider)));
                        }
                    }
                });
            }
        });

    }

    /**
     * Gives callers the base activity's menu on demand, since the override below skips it.
     */
    public void populateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
    }

    /**
     * Returning true without inflating anything shows the menu with no default items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // prevent showing default actions
        return true;
    }

    /**
     * Resolves the selected tab in three steps: tab index, then category id, then fragment tag.
     * Selecting tab 1 in the example above gives id 9 and tag "9". SparseIntArray.get returns 0
     * for an index that has no entry, so the lookup then uses tag "0".
     */
    private Fragment getCurrentFragment()
    {

        int tabId = getSupportActionBar().getSelectedNavigationIndex(); // tab index
        int catId = tabIndexToCatId.get(tabId); // category id
        String name = String.valueOf(catId); // fragment tag name
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(name); // get fragment

        return fragment;
    }

    /**
     * Each forwarding method casts the current fragment to the dialog's callback interface, so the
     * fragment shown in a tab must implement SubscriptionEditDialog.SubscriptionEdit and
     * TextInputDialog.TextChangeListener.
     */
    @Override
    public void onAddTagClick()
    {
        Fragment fragment = getCurrentFragment();
        SubscriptionEditDialog.SubscriptionEdit f = (SubscriptionEditDialog.SubscriptionEdit)fragment;
        f.onAddTagClick();
    }

    @Override
    public void onSaveClick(List<Tag> tags)
    {
        Fragment fragment = getCurrentFragment();
        SubscriptionEditDialog.SubscriptionEdit f = (SubscriptionEditDialog.SubscriptionEdit)fragment;
        f.onSaveClick(tags);
    }

    @Override
    public void onUnsubscribeClick()
    {
        Fragment fragment = getCurrentFragment();
        SubscriptionEditDialog.SubscriptionEdit f = (SubscriptionEditDialog.SubscriptionEdit)fragment;
        f.onUnsubscribeClick();
    }

    @Override
    public void onCancelClick()
    {
        Fragment fragment = getCurrentFragment();
        SubscriptionEditDialog.SubscriptionEdit f = (SubscriptionEditDialog.SubscriptionEdit)fragment;
        f.onCancelClick();
    }

    @Override
    public void onTextChanged(final String id, final String before, final String after)
    {
        Fragment fragment = getCurrentFragment();
        TextInputDialog.TextChangeListener f = (TextInputDialog.TextChangeListener)fragment;
        f.onTextChanged(id, before, after);
    }

}
