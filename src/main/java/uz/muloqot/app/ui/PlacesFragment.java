/*
 * Shows the access points returned by AccessPointService in a list and keeps one of them as the
 * current point, broadcasting selections and changed points on the Otto bus. Tapping a row posts
 * that point and moves the hosting DatingActivity to another tab, while tapping a row's toggle
 * asks the server to change that point's dating flag. Turning dating on for a user whose gender is
 * unknown first opens GenderPromptDialog, whose positive button saves the gender through People
 * and Settings and then retries the toggle. Bus events for a point refresh its row in place.
 */
package uz.muloqot.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.InjectView;
import butterknife.Views;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

import uz.muloqot.app.R;
import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.model.AccessPoint;
import uz.muloqot.app.data.model.User;
import uz.muloqot.app.data.service.AccessPointService;
import uz.muloqot.app.data.service.People;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.ui.fragment.GenderPromptDialog;
import uz.muloqot.app.ui.fragment.ProgressFragment;
import uz.muloqot.app.util.ViewHelper;

public class PlacesFragment extends BaseFragment implements GenderPromptDialog.PositiveButtonClickListener {
	@InjectView(R.id.list)
	ListView accessPointsList;
	@InjectView(R.id.progress)
	ProgressBar progress;

	@Inject
	AccessPointService accessPointService;
	@Inject
	People people;
	@Inject
	Settings settings;
	@Inject
	Bus bus;

	/**
	 * Inflated once and kept across view recreations, so later onCreateView calls detach and
	 * return this same tree instead of inflating again.
	 */
	private View root;
	/**
	 * Point last clicked or defaulted; while null, the first loaded point becomes current and is
	 * broadcast.
	 */
	private AccessPoint currentAccessPoint;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This causes Otto to call the @Subscribe'd methods.
		if (bus != null)
			bus.register(this);
	}

	@Override
	public void onDetach() {
		// This causes Otto to stop calling the @Subscribe'd methods.
		bus.unregister(this);
		super.onDetach();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bus.register(this);
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (root != null) {
			// We've already been through onCreateView, so reuse the old view:
			// Remove view from existing parent
			((ViewGroup) root.getParent()).removeView(root);
			return root;
		}

		root = inflater.inflate(R.layout.access_points, container, false);
		Views.inject(this, root);

		accessPointsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast relies on the adapter holding AccessPoint items, and the tab switch
				// below requires the host activity to be a DatingActivity.
				AccessPoint accessPoint = (AccessPoint) parent.getItemAtPosition(position);

				currentAccessPoint = accessPoint;
				bus.post(accessPoint);

				((DatingActivity) getActivity()).switchToTab(1);
			}
		});

		// Loads the points asynchronously; the spinner is hidden in complete.
		accessPointService.list(new Object(), new ToastCallback<List<AccessPoint>>(getActivity(),
		    R.string.request_error) {
			@Override protected void complete() {
				progress.setVisibility(View.GONE);
			}

			@Override protected void success(List<AccessPoint> accessPoints) {
				// Drops the result when the activity is gone or finishing, or the list is empty,
				// leaving the list container as it was.
				if (getActivity() == null || getActivity().isFinishing() || accessPoints.isEmpty())
					return;

				// Keeps an earlier choice; only when there is none does the first item become
				// current and get broadcast.
				if (currentAccessPoint == null) {
					AccessPoint accessPoint = accessPoints.get(0);
					currentAccessPoint = accessPoint;
					bus.post(accessPoint);
				}

				((View) accessPointsList.getParent()).setVisibility(View.VISIBLE);
				accessPointsList.setAdapter(new AccessPointsAdapter(R.layout.access_point_list_item, accessPoints));
			}
		});

		return root;
	}

	@Subscribe
	public void onAccessPointChange(AccessPoint accessPoint) {
		// Events can arrive before the views are injected or before the list has an adapter; both
		// cases are ignored.
		if (accessPointsList == null)
			return;

		AccessPointsAdapter adapter = ViewHelper.<AccessPointsAdapter>getAdapter(accessPointsList);
		if (adapter == null)
			return;

		adapter.updateById(accessPoint);
	}

	private void updatePoint(int position, AccessPoint accessPoint) {
		// Children are indexed by visible row, not by item position
		int viewPosition = position + accessPointsList.getHeaderViewsCount() - accessPointsList.getFirstVisiblePosition();
		// For example, item 5 with one header view and row 3 at the top maps to child 5 + 1 - 3 =
		// 3; rows scrolled off screen give null and are skipped.
		View view = accessPointsList.getChildAt(viewPosition);
		if (view != null)
			updatePoint(view, accessPoint);
	}

	private void updatePoint(View view, AccessPoint accessPoint) {
		final ImageView avatar = Views.findById(view, R.id.avatar);
		final TextView title = Views.findById(view, R.id.title);
		final TextView description = Views.findById(view, R.id.description);
		final ToggleButton toggle = Views.findById(view, R.id.toggle);

		// Clearing the image matters because rows are recycled and may still show another point's
		// icon.
		if (accessPoint.icon == null)
			avatar.setImageDrawable(null);
		else {
			String url = TimelineItemTypes.PostViewHolder.getResizedImageUrl(accessPoint.icon.url, 192);
			Picasso.with(getActivity()).load(url).into(avatar);
		}

		title.setText(accessPoint.name);
		description.setText(accessPoint.dating ? R.string.open_to_dating : R.string.not_open_to_dating);
		toggle.setChecked(accessPoint.dating);
		// White text while dating is on, black while it is off.
		toggle.setTextColor(accessPoint.dating ? 0xffffffff : 0xff000000);
	}

	private void setAccessPointDating(final int position, final boolean value) {
		int viewPosition = position + accessPointsList.getHeaderViewsCount() - accessPointsList.getFirstVisiblePosition();
		final ToggleButton toggle = Views.findById(accessPointsList.getChildAt(viewPosition), R.id.toggle);

		// The toggle stays disabled until the request completes, blocking repeated taps on the
		// same row.
		toggle.setEnabled(false);

		final AccessPoint accessPoint = (AccessPoint) accessPointsList.getItemAtPosition(position);
		AccessPointService.DatingPreference datingPreference = new AccessPointService.DatingPreference(accessPoint.id, null, value);
		accessPointService.setDatingPreference(datingPreference, new ToastCallback(getActivity(), R.string.request_error) {
			@Override protected void complete() {
				toggle.setEnabled(true);
			}

			@Override protected void success(Object data) {
				// The row view may have been recycled for another item during the request, so the
				// checked state is set only if it still shows this position.
				if (accessPointsList.getPositionForView(toggle) == position + accessPointsList.getHeaderViewsCount())
					toggle.setChecked(value);
				accessPoint.dating = value;
				updatePoint(position, accessPoint);
				// Posting the changed point also reaches onAccessPointChange in this fragment,
				// which replaces it by id and redraws its row.
				bus.post(accessPoint);
			}
		});
	}

	@Override
	public void onPositiveButtonClick(final int position, String gender) {
		// The gender is set on the user before the request, but it is saved to Settings only after
		// the server accepts the update.
		final User user = settings.getUser();
		user.gender = gender;

		final ProgressFragment dialog = new ProgressFragment();
		dialog.show(getFragmentManager(), "progressFragment");

		people.update(user, new ToastCallback(getActivity(), R.string.request_error) {
			@Override protected void complete() {
				dialog.dismiss();
			}

			@Override protected void success(Object data) {
				settings.saveUser(user);

        /* set dating preference to true for selected access point item only once user info
         * (gender) has been updated */
				setAccessPointDating(position, true);
			}
		});
	}

	private class AccessPointsAdapter extends ArrayAdapter<AccessPoint> {
		private int resourceId;
		private List<AccessPoint> accessPoints;

		public AccessPointsAdapter(int resourceId, List<AccessPoint> accessPoints) {
			super(getActivity(), 0, accessPoints);
			this.resourceId = resourceId;
			this.accessPoints = accessPoints;
		}

		/**
		 * Ids come from each point's own id field, so a given point keeps the same id when the
		 * data changes.
		 */
		@Override public boolean hasStableIds() {
			return true;
		}

		@Override public long getItemId(int position) {
			return getItem(position).id;
		}

		/**
		 * Linear search by id: the first match is replaced and redrawn, and a point that is not in
		 * the list is ignored.
		 */
		public void updateById(AccessPoint accessPoint) {
			int i = 0, count = accessPoints.size();
			for (; i < count; i++) {
				if (accessPoints.get(i).id == accessPoint.id) {
					accessPoints.set(i, accessPoint);
					updatePoint(i, accessPoint);
					break;
				}
			}
		}

		/**
		 * Reuses convertView when given; the click listener is rebound on every call so that it
		 * captures this row's current position.
		 */
		@Override public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = LayoutInflater.from(getActivity()).inflate(resourceId, parent, false);
			final ToggleButton toggle = Views.findById(convertView, R.id.toggle);
			AccessPoint accessPoint = getItem(position);
			if (accessPoint != null) {
				toggle.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						// The click has already flipped the toggle, so its new state is what was
						// requested, and the old state is shown again until the server confirms.
						final boolean desiredState = toggle.isChecked();
						toggle.setChecked(!desiredState);

						// Only turning dating on needs a known gender; turning it off goes
						// straight to the request.
						if (desiredState && !settings.getUser().isGenderKnown())
							new GenderPromptDialog(position).show(getFragmentManager(), "genderPromptDialog");
						else
							setAccessPointDating(position, desiredState);
					}
				});
				updatePoint(convertView, accessPoint);
			}
			return convertView;
		}
	}
}
