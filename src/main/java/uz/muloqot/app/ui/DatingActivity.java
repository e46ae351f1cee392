/*
 * Hosts three action bar tabs, places, dating and instructions at indexes 0, 1 and 2, each showing
 * its fragment through a TabListener under its own tag. An access point passed as JSON in the
 * ACCESS_POINT extra is parsed with Gson and posted on the Otto bus, and the dating tab is then
 * made current. DatingTabTitleProvider takes access points from the bus while it is registered,
 * between onResume and onPause, and supplies the dating tab's title. Gender prompt answers are
 * passed on to the fragment of the current tab.
 */
package uz.muloqot.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import uz.muloqot.app.R;
import uz.muloqot.app.data.model.AccessPoint;
import uz.muloqot.app.ui.fragment.GenderPromptDialog;

public class DatingActivity extends BaseActivity implements GenderPromptDialog.PositiveButtonClickListener {

	public static final String ACCESS_POINT = "ACCESS_POINT";

	private static final String DATING_FRAGMENT_TAG = "dating";
	private static final String INSTRUCTIONS_FRAGMENT_TAG = "instructions";
	private static final String PLACES_FRAGMENT_TAG = "places";

	private TabListener.TitleProvider datingTabTitleProvider;

	@Inject
	Gson gson;

	@Inject
	Bus bus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timeline_drawer);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// todo maybe better title provider usage, to avoid hard coding of index behavior
		datingTabTitleProvider = new DatingTabTitleProvider();
		TabListener<PlacesFragment> places = new TabListener<>(this, PLACES_FRAGMENT_TAG, PlacesFragment.class);
		actionBar.addTab(actionBar.newTab().setText(R.string.cities).setTabListener(places));
		TabListener<DatingFragment> dating = new TabListener<>(this, DATING_FRAGMENT_TAG, DatingFragment.class, datingTabTitleProvider);
		actionBar.addTab(actionBar.newTab().setText(R.string.start_dating).setTabListener(dating));
		TabListener<InstructionsFragment> instructions = new TabListener<>(this, INSTRUCTIONS_FRAGMENT_TAG, InstructionsFragment.class);
		actionBar.addTab(actionBar.newTab().setText(R.string.instructions).setTabListener(instructions));

		// select the dating tab once before showing the places tab
		actionBar.setSelectedNavigationItem(1);
		actionBar.setSelectedNavigationItem(0);

		String json = getIntent().getStringExtra(ACCESS_POINT);
		// A missing or empty extra leaves the places tab selected.
		if(!TextUtils.isEmpty(json)) {
			AccessPoint accessPoint = gson.fromJson(json, AccessPoint.class);
			bus.post(accessPoint);
			actionBar.setSelectedNavigationItem(1);
		}
	}

	/**
	 * The index follows the order the tabs are added in onCreate: 0 places, 1 dating, 2
	 * instructions.
	 */
	public void switchToTab(int index) {
		getSupportActionBar().setSelectedNavigationItem(index);
	}

	/**
	 * Tab 0 forwards to the places fragment and any other index to the dating fragment. The
	 * fragment found under that tag is cast to the listener, so it must implement it.
	 */
	@Override
	public void onPositiveButtonClick(int id, String gender) {
		String tag = getSupportActionBar().getSelectedNavigationIndex() == 0 ? PLACES_FRAGMENT_TAG : DATING_FRAGMENT_TAG;
		FragmentManager fm = getSupportFragmentManager();
		GenderPromptDialog.PositiveButtonClickListener listener = (GenderPromptDialog.PositiveButtonClickListener) fm.findFragmentByTag(tag);
		listener.onPositiveButtonClick(id, gender);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so the provider gets nothing posted while the
		// activity is paused.
		bus.register(datingTabTitleProvider);
	}

	@Override
	protected void onPause() {
		super.onPause();
		bus.unregister(datingTabTitleProvider);
	}

	public static class InstructionsFragment extends BaseFragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.access_point_dating_instructions, container, false);
		}
	}

	public static class DatingTabTitleProvider implements TabListener.TitleProvider {

		/**
		 * Stays null until an access point is posted; the last one received wins.
		 */
		private AccessPoint accessPoint;

		@Subscribe public void onAccesPointAvailable(AccessPoint model) {
			accessPoint = model;
		}

		/**
		 * Before any access point, the title is the start_dating string; afterwards it is
		 * dating_in_city formatted with the access point's name.
		 */
		public String get(Context context) {
			return accessPoint == null ? context.getString(R.string.start_dating) :
				context.getString(R.string.dating_in_city, accessPoint.name);
		};
	}
}
