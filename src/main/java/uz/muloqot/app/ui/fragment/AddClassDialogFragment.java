/*
 * Dialog that adds a school or a college to the user's education. Three spinners cascade: regions
 * load when the dialog is shown, picking a region loads its locations, and picking a location
 * loads its institutions, each from MetaService with a type filter set by isSchool. A spinner is
 * loading (disabled, one wait item), empty (one not-found item) or filled (enabled, real names),
 * and the selection listeners act only on enabled spinners. checkState recomputes the Add button
 * after every spinner change and year edit. Add posts an Education through EducationService and
 * passes the reply to the host activity.
 */
package uz.muloqot.app.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uz.muloqot.app.R;
import uz.muloqot.app.data.model.Education;
import uz.muloqot.app.data.model.Institution;
import uz.muloqot.app.data.model.Location;
import uz.muloqot.app.data.model.Region;
import uz.muloqot.app.data.service.EducationService;
import uz.muloqot.app.data.service.MetaService;
import uz.muloqot.app.data.service.support.ToastCallback;
import uz.muloqot.app.util.SpinnerUtils;

public class AddClassDialogFragment extends BaseDialogFragment {
	/**
	 * Kept in the arguments from construction and read back when the dialog is made. Picks the
	 * header, the title and the institution type filter sent with both list requests.
	 */
	private boolean isSchool;

	private Activity activity;
	private EducationControlListener listener;
	private AlertDialog alertDialog;

	/**
	 * These are parallel lists: index i of an ids list, index i of its names list and spinner
	 * position i all mean the same entry. They stay null until the first successful load and are
	 * replaced by fresh lists on each later load.
	 */
	private List<Long> regionIds, locationIds, schoolIds;
	private List<String> regionNames, locationNames, schoolNames;

	@InjectView(R.id.header_text) TextView headerText;
	@InjectView(R.id.regions) Spinner regionsSpinner;
	@InjectView(R.id.locations) Spinner locationsSpinner;
	@InjectView(R.id.schools) Spinner schoolsSpinner;
	@InjectView(R.id.start_year) EditText startYear;
	@InjectView(R.id.finish_year) EditText finishYear;

	@Inject MetaService metaService;
	@Inject EducationService educationService;

	/**
	 * The framework recreates fragments through this constructor and restores their arguments.
	 * onCreateDialog reads the isSchool argument, so new dialogs are made with the boolean
	 * constructor.
	 */
	public AddClassDialogFragment() {
	}

	public AddClassDialogFragment(boolean isSchool) {
		Bundle args = new Bundle();
		args.putBoolean("isSchool", isSchool);
		setArguments(args);
	}

	@Override public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// The host activity must implement EducationControlListener, or this cast throws
		// ClassCastException.
		listener = (EducationControlListener) activity;
	}

	/**
	 * After this, the setTo* methods see activity == null and skip their spinner updates when a
	 * late callback arrives, and a late add reply is not handed on.
	 */
	@Override public void onDetach() {
		activity = null;
		listener = null;

		super.onDetach();
	}

	/**
	 * Receives the Education returned by the server after a successful add, just before the dialog
	 * dismisses itself. A reply that comes after the dialog was closed does not reach it.
	 */
	public interface EducationControlListener {
		void onAdd(Education education);
	}

	@Override public Dialog onCreateDialog(Bundle savedInstanceState) {
		isSchool = getArguments().getBoolean("isSchool");
		final View skeletonView = LayoutInflater.from(activity).inflate(R.layout.add_school, null);
		Views.inject(this, skeletonView);

		headerText.setText(isSchool ? R.string.ctx_find_classmates_header : R.string.ctx_find_collegemates_header);

		regionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// setToFilled enables a spinner before setting its items, so the selection that
				// follows a fill passes this check and starts the next level, while a disabled
				// spinner's wait item is ignored. For example, filling three regions selects
				// position 0, sets locations and schools to loading, and requests locations for
				// regionIds.get(0).
				if (regionsSpinner.isEnabled()) {
					setToLoading(locationsSpinner, locationIds, locationNames);
					setToLoading(schoolsSpinner, schoolIds, schoolNames);
					populateLocations(regionIds.get(position));
				}
			}

			@Override public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		locationsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (locationsSpinner.isEnabled()) {
					setToLoading(schoolsSpinner, schoolIds, schoolNames);
					populateSchools(locationIds.get(position));
				}
			}

			@Override public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		TextWatcher textWatcher = new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

			@Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

			@Override public void afterTextChanged(Editable editable) {
				checkState();
			}
		};

		startYear.addTextChangedListener(textWatcher);
		finishYear.addTextChangedListener(textWatcher);

		// The Add button gets no listener here. onShow sets one on the button view itself, so a
		// click does not close the dialog, and it stays open until the add succeeds.
		alertDialog = new AlertDialog.Builder(activity).setTitle(isSchool ? R.string.new_school : R.string.new_college)
		                                               .setView(skeletonView)
		                                               .setPositiveButton(R.string.add, null)
		                                               .setNegativeButton(R.string.cancel, null)
		                                               .create();

		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override public void onShow(DialogInterface dialog) {
				// getButton returns the button only once the dialog is shown, which is why the
				// click handler and the first region request are set up here.
				alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						Education education = new Education();
						// The button is enabled only when checkState passed, so the schools
						// spinner holds real entries and both year fields parse as integers.
						education.institutionId = schoolIds.get(schoolsSpinner.getSelectedItemPosition());
						education.institutionName = schoolsSpinner.getSelectedItem().toString();
						education.startYear = Integer.parseInt(startYear.getText().toString());
						education.finishYear = Integer.parseInt(finishYear.getText().toString());
						educationService.add(education, new ToastCallback<Education>(activity, R.string.request_error) {
							@Override protected int getMessageIdByCode(String code) {
								// Only the education_already_exists code is given its own message;
								// any other code returns 0.
								return "education_already_exists".equals(code) ? R.string.education_already_exists : 0;
							}

							@Override protected void success(Education data) {
								// activity is null once the fragment is detached, so a reply that
								// arrives after the dialog closed is dropped.
								if (activity != null) {
									listener.onAdd(data);
									dismiss();
								}
							}
						});
					}
				});

				populateRegions();
				checkState();
			}
		});

		setToLoading(regionsSpinner, regionIds, regionNames);
		setToLoading(locationsSpinner, locationIds, locationNames);
		setToLoading(schoolsSpinner, schoolIds, schoolNames);

		return alertDialog;
	}

	// Spinner state changing logic

	@SuppressWarnings("rawtypes")
	private void setToLoading(Spinner spinner, List... clear) {
		// Each setTo* method does nothing once the fragment is detached, since getString needs an
		// attached fragment.
		if (activity != null) {
			spinner.setEnabled(false);
			SpinnerUtils.exposeSpinner(spinner, Lists.newArrayList(getString(R.string.please_wait)));

			for (List list : clear) {
				if (list != null) list.clear();
			}

			checkState();
		}
	}

	private void setToEmpty(Spinner spinner) {
		// The enabled state is left unchanged. Every caller comes after a setToLoading, so an
		// empty spinner stays disabled and Add stays off.
		if (activity != null) {
			SpinnerUtils.exposeSpinner(spinner, Lists.newArrayList(getString(R.string.not_found)));
			checkState();
		}
	}

	private void setToFilled(Spinner spinner, List<String> items) {
		if (activity != null) {
			// The spinner is enabled before its items are set, so the selection this fires is
			// handled; see the region listener.
			spinner.setEnabled(true);
			SpinnerUtils.exposeSpinner(spinner, items);
			checkState();
		}
	}

	private void populateRegions() {
		metaService.getRegions(new ToastCallback<List<Region>>(activity, R.string.request_error) {
			@Override protected void success(List<Region> result) {
				// With no regions nothing below can be picked, so all three spinners show the
				// not-found item.
				if (result.isEmpty()) {
					setToEmpty(regionsSpinner);
					setToEmpty(locationsSpinner);
					setToEmpty(schoolsSpinner);
					return;
				}

				regionIds = Lists.newArrayList();
				regionNames = Lists.newArrayList();

				for (Region region : result) {
					regionIds.add(region.getId());
					regionNames.add(region.getName());
				}

				setToFilled(regionsSpinner, regionNames);
			}
		});
	}

	private void populateLocations(long regionId) {
		metaService.getRegionLocations(regionId, isSchool ? "SCHOOL,COLLAGE,LYCEUM" : "INSTITUTION,UNIVERSITY", new ToastCallback<List<Location>>(activity, R.string.request_error) {
			@Override protected void success(List<Location> result) {
				if (result.isEmpty()) {
					setToEmpty(locationsSpinner);
					setToEmpty(schoolsSpinner);
					return;
				}

				locationIds = Lists.newArrayList();
				locationNames = Lists.newArrayList();

				for (Location location : result) {
					locationIds.add(location.getId());
					locationNames.add(location.getName());
				}

				setToFilled(locationsSpinner, locationNames);
			}
		});
	}

	private void populateSchools(long cityId) {
		metaService.getLocationInstitutions(cityId, isSchool ? "SCHOOL,COLLAGE,LYCEUM" : "INSTITUTION,UNIVERSITY", new ToastCallback<List<Institution>>(activity, R.string.request_error) {
			@Override protected void success(List<Institution> result) {
				if (result.isEmpty()) {
					setToEmpty(schoolsSpinner);
					return;
				}
				// The list is sorted by Institution's natural order before ids and names are
				// built, so both lists follow the sorted order together.
				Collections.sort(result);

				schoolIds = Lists.newArrayList();
				schoolNames = Lists.newArrayList();

				for (Institution location : result) {
					schoolIds.add(location.getId());
					schoolNames.add(location.getName());
				}

				setToFilled(schoolsSpinner, schoolNames);
			}
		});
	}

	/**
	 * Enables Add only when all of these hold: the schools spinner is filled, both years are
	 * integers, the start year is between 1900 and the current year, and the finish year is
	 * between the start year and seven years after the current year. With current year Y, start
	 * Y-3 and finish Y+4 pass, but finish Y+8, or a finish before the start, does not.
	 */
	private void checkState() {
		Button okButton = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
		// The button is null while the dialog is not yet shown, as when setToLoading runs inside
		// onCreateDialog.
		if (okButton != null) {
			// The button is disabled first, so each early return leaves Add off.
			okButton.setEnabled(false);
			if (schoolsSpinner.isEnabled()) {
				int startY, finishY;
				try {
					startY = Integer.parseInt(startYear.getText().toString());
					finishY = Integer.parseInt(finishYear.getText().toString());
				} catch (NumberFormatException e) {
					return;
				}

				Time time = new Time();
				time.setToNow();

				if (!(startY > time.year || startY < 1900) && !(finishY > time.year + 7 || finishY < startY)) {
					okButton.setEnabled(true);
				}
			}
		}
	}
}
