/*
 * Shows whether the user is open to dating at the current access point and, when dating is on,
 * shows two tabs listing female and male users there. The tabs need two asynchronous inputs: the
 * full subscription list, requested in onCreateView, and the AccessPoint delivered over the bus.
 * Whichever arrives second calls populate. Tapping the toggle asks the server to change the
 * preference, and the toggle only flips once the server succeeds. Enabling dating with an unknown
 * gender first opens a prompt; its answer returns through onPositiveButtonClick, which updates the
 * user and then enables dating. The nested list fragment reads the access point id and gender from
 * its arguments to page through users.
 */
package uz.muloqot.app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.InjectView;
import butterknife.Views;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import uz.muloqot.app.R;
import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.model.AccessPoint;
import uz.muloqot.app.data.model.Pagination;
import uz.muloqot.app.data.model.Subscription;
import uz.muloqot.app.data.model.User;
import uz.muloqot.app.data.service.AccessPointService;
import uz.muloqot.app.data.service.People;
import uz.muloqot.app.data.service.SubscriptionService;
import uz.muloqot.app.data.service.support.ApiCallback;
import uz.muloqot.app.data.service.support.SubscriptionPages;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.ui.fragment.GenderPromptDialog;
import uz.muloqot.app.ui.fragment.ProgressFragment;

public class DatingFragment extends BaseFragment implements GenderPromptDialog.PositiveButtonClickListener {

    @Inject AccessPointService accessPointService;
    @Inject SubscriptionService subscriptionService;
    @Inject People people;
    @Inject Settings settings;

    private AccessPoint currentAccessPoint;
    /**
     * Ids of users the current user is subscribed to. It stays null until the request succeeds,
     * and that null doubles as the "not loaded yet" flag checked by onAccessPointAvailable.
     */
    private ArrayList<Integer> subscriptions;

    @Inject Bus bus;
    @InjectView(R.id.header_text) TextView headerText;
    @InjectView(R.id.description) TextView description;
    @InjectView(R.id.toggle) ToggleButton toggle;
    @InjectView(android.R.id.tabhost) FragmentTabHost tabHost;
    @InjectView(android.R.id.tabs) TabWidget tabWidget;
    @InjectView(R.id.progress) ProgressBar progress;
    /**
     * Inflated layout kept across view recreation, so the tabs and bound views are built once.
     */
    private View root;

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (bus != null) bus.register(this);
    }

    @Override public void onDetach() {
        bus.unregister(this);
        super.onDetach();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bus.register(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused View can have only one parent, so it is detached from the old container first.
        // Returning early skips re-inflating, re-binding and re-requesting subscriptions.
        if (root != null) {
            ((ViewGroup) root.getParent()).removeView(root);
            return root;
        }

        root = inflater.inflate(R.layout.dating_users, container, false);
        Views.inject(this, root);

        toggle.setSaveEnabled(false);  // prevent button states from being messed up
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                boolean desiredState = toggle.isChecked();
                // By the time onClick runs, the click has already flipped isChecked, so
                // desiredState is the state the user asked for. Reverting it here means the new
                // state only appears when success() in setAccessPointDating calls setChecked.
                toggle.setChecked(!desiredState); // keep the old state until the server confirms the change
                // Turning dating off never needs a gender. Turning it on with an unknown gender
                // shows the prompt instead, and the request is then sent from
                // onPositiveButtonClick.
                if (!desiredState || settings.getUser().isGenderKnown()) {
                    setAccessPointDating(desiredState);
                } else {
                    new GenderPromptDialog(0).show(getChildFragmentManager(), "genderPromptDialog");
                }
            }
        });

        tabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override public void onTabChanged(String tabId) {
                styleTabs();
            }
        });

        tabHost.addTab(tabHost.newTabSpec("").setIndicator(""), Fragment.class, null);  // placeholder tab until the real tabs are populated

        // Every page is fetched, so the list handed to the tabs holds all subscribed users.
        SubscriptionPages.list(subscriptionService, new ToastCallback<List<Subscription>>(getActivity(), R.string.request_error) {
            @Override protected void success(List<Subscription> data) {
                // Keeps only each subscription's user id; for example, subscriptions to users 7
                // and 12 become [7, 12]. This list is handed to both tabs.
                subscriptions = Lists.newArrayList(Iterables.transform(data, new Function<Subscription, Integer>() {
                    @Override public Integer apply(Subscription subscription) { return subscription.user.id; }
                }));

                // If no access point has arrived yet, onAccessPointAvailable builds the tabs
                // later.
                if (currentAccessPoint != null)
                    populate();
            }
        });

        return root;
    }

    private View createTabView(LayoutInflater inflater, int stringId) {
        // tabWidget is passed only for layout parameters and the view is not attached, because
        // addTab attaches the indicator itself.
        TextView tabView = (TextView) inflater.inflate(R.layout.tab, tabWidget, false);
        tabView.setText(stringId);

        return tabView;
    }

    /**
     * Sets every tab to the off background, then gives the selected one the on background. With
     * two tabs and tab 1 current, tab 0 ends off and tab 1 ends on.
     */
    private void styleTabs() {
        int tabCount = tabWidget.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            tabWidget.getChildAt(i).setBackgroundResource(R.drawable.boys_girls_button_off_background);
        }

        tabWidget.getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.boys_girls_button_on_background);
    }

    /**
     * Requires both currentAccessPoint and subscriptions to be non-null; both callers check this
     * before calling.
     */
    private void populate() {
        progress.setVisibility(View.GONE);
        // Clearing first removes the placeholder tab and any tabs from an earlier access point, so
        // switching points never accumulates tabs.
        tabHost.clearAllTabs();

        Bundle argsGirls = new Bundle();
        argsGirls.putInt("RESOURCE", R.layout.subscribe_list_item);
        argsGirls.putString("TAG", currentAccessPoint.name);
        argsGirls.putInt(DatingUsersFragment.ACCESS_POINT_ID, currentAccessPoint.id);
        argsGirls.putString(DatingUsersFragment.GENDER, "FEMALE");
        argsGirls.putIntegerArrayList("SUBSCRIPTIONS", subscriptions);

        Bundle argsBoys = new Bundle();
        argsBoys.putInt("RESOURCE", R.layout.subscribe_list_item);
        argsBoys.putString("TAG", currentAccessPoint.name);
        argsBoys.putInt(DatingUsersFragment.ACCESS_POINT_ID, currentAccessPoint.id);
        argsBoys.putString(DatingUsersFragment.GENDER, "MALE");
        argsBoys.putIntegerArrayList("SUBSCRIPTIONS", subscriptions);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Tags include the access point id, such as "girls:5", so tabs built for a different point
        // get distinct tags.
        tabHost.addTab(tabHost.newTabSpec("girls:" + currentAccessPoint.id).setIndicator(createTabView(inflater, R.string.girls)), DatingUsersFragment.class, argsGirls);
        tabHost.addTab(tabHost.newTabSpec("boys:" + currentAccessPoint.id).setIndicator(createTabView(inflater, R.string.boys)), DatingUsersFragment.class, argsBoys);

        styleTabs();
    }

    /**
     * Bus handler. Header, description, toggle and tab visibility always refresh from the event.
     * The tabs are rebuilt only when the id differs from the stored point: with id 5 stored,
     * another id 5 event, including the one this fragment posts after a successful change, only
     * updates the layout. An id 8 event is stored and, once subscriptions are loaded, rebuilds the
     * tabs.
     */
    @Subscribe public void onAccessPointAvailable(AccessPoint accessPoint) {
        updateLayout(accessPoint);

        if (currentAccessPoint == null || currentAccessPoint.id != accessPoint.id) {
            currentAccessPoint = accessPoint;

            if (subscriptions != null)
                populate();
        }
    }

    private void setAccessPointDating(final boolean value) {
        // Disabling the toggle for the duration of the request stops repeated taps from sending
        // overlapping requests; complete() re-enables it.
        toggle.setEnabled(false);

        AccessPointService.DatingPreference datingPreference = new AccessPointService.DatingPreference(currentAccessPoint.id, null, value);
        accessPointService.setDatingPreference(datingPreference, new ToastCallback(getActivity(), R.string.request_error) {
            @Override protected void complete() {
                toggle.setEnabled(true);
            }

            // Updates the toggle and the shared model, then posts the point so bus subscribers,
            // this fragment included, see the new flag.
            @Override protected void success(Object data) {
                toggle.setChecked(value);
                currentAccessPoint.dating = value;
                bus.post(currentAccessPoint);
                updateLayout(currentAccessPoint);
            }
        });
    }

    /**
     * The single place that maps the dating flag onto the screen: header text, description, toggle
     * state and colour, and tabs shown only while dating is on.
     */
    private void updateLayout(AccessPoint accessPoint) {
        headerText.setText(headerText.getContext().getString(R.string.dating_in_city, accessPoint.name));
        description.setText(accessPoint.dating ? R.string.open_to_dating : R.string.not_open_to_dating);
        toggle.setChecked(accessPoint.dating);  // always sync on_screen and model dating preferences
        toggle.setTextColor(accessPoint.dating ? Color.WHITE : Color.BLACK);
        tabHost.setVisibility(accessPoint.dating ? View.VISIBLE : View.GONE);
    }

    /**
     * Chains two requests: the user is updated with the chosen gender, and only on success is it
     * saved locally and dating enabled. The progress dialog is dismissed with state loss allowed,
     * because the callback may arrive after the fragment's state was saved.
     */
    @Override public void onPositiveButtonClick(int which, String gender) {
        // first, update user, then set dating preferences for the current point
        final User user = settings.getUser();
        user.gender = gender;
        final ProgressFragment dialog = new ProgressFragment();
        dialog.show(getFragmentManager(), "progressFragment");
        people.update(user, new ToastCallback(getActivity(), R.string.request_error) {
            @Override protected void complete() {
                dialog.dismissAllowingStateLoss();
            }

            @Override protected void success(Object data) {
                settings.saveUser(user);
                setAccessPointDating(true);
            }
        });
    }

    /**
     * Paged list of users at one access point, filtered by gender. Its arguments must hold
     * ACCESS_POINT_ID and GENDER, as populate sets them.
     */
    public static class DatingUsersFragment extends UsersFragment<AccessPointService.DatingUser> {
        public static final String ACCESS_POINT_ID = "access_point_id";
        public static final String GENDER = "gender";
        @Inject AccessPointService accessPointService;

        @Override protected boolean supportsPagination() { return true; }

        @Override protected void fetch(Pagination pagination, ApiCallback<List<AccessPointService.DatingUser>> callback) {
            // Bundle.getInt returns 0 when the key is absent.
            int accessPointId = getArguments().getInt(ACCESS_POINT_ID);
            String gender = getArguments().getString(GENDER);
            AccessPointService.AccessPointDating accessPointDating = new AccessPointService.AccessPointDating(accessPointId, gender, pagination);
            accessPointService.listUsers(accessPointDating, callback);
        }
    }
}
