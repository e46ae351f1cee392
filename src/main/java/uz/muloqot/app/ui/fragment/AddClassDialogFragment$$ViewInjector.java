/*
 * Binds the dialog's six views by id onto AddClassDialogFragment fields, and clears them again.
 * inject looks up each id in source through the given Finder, casts each view to its field's type,
 * and stops with an IllegalStateException at the first id that is not found. reset sets all six
 * fields to null.
 */
package uz.muloqot.app.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Views;

import uz.muloqot.app.R;

/**
 * Knife view injector for {@link AddClassDialogFragment}
 */
public class AddClassDialogFragment$$ViewInjector {
	public static void inject(Views.Finder finder, final AddClassDialogFragment target, Object source) {
		View view;
		view = finder.findById(source, R.id.header_text);
		// Every view is required. When one is missing, the fields assigned before it keep their
		// new values and the later ones are not touched.
		if (view == null) {
			throw new IllegalStateException("Required view with id '" + 2131689599 + "' for field 'headerText' was not found. If this field binding is optional add '@Optional'.");
		}
		// If a view of another class has this id, the cast throws ClassCastException.
		target.headerText = (TextView) view;
		view = finder.findById(source, R.id.regions);
		if (view == null) {
			throw new IllegalStateException("Required view with id '" + 2131689610 + "' for field 'regionsSpinner' was not found. If this field binding is optional add '@Optional'.");
		}
		target.regionsSpinner = (Spinner) view;
		view = finder.findById(source, R.id.locations);
		if (view == null) {
			throw new IllegalStateException("Required view with id '" + 2131689611 + "' for field 'locationsSpinner' was not found. If this field binding is optional add '@Optional'.");
		}
		target.locationsSpinner = (Spinner) view;
		view = finder.findById(source, R.id.schools);
		if (view == null) {
			throw new IllegalStateException("Required view with id '" + 2131689612 + "' for field 'schoolsSpinner' was not found. If this field binding is optional add '@Optional'.");
		}
		target.schoolsSpinner = (Spinner) view;
		view = finder.findById(source, R.id.start_year);
		if (view == null) {
			throw new IllegalStateException("Required view with id '" + 2131689613 + "' for field 'startYear' was not found. If this field binding is optional add '@Optional'.");
		}
		target.startYear = (EditText) view;
		view = finder.findById(source, R.id.finish_year);
		if (view == null) {
			throw new IllegalStateException("Required view with id '" + 2131689614 + "' for field 'finishYear' was not found. If this field binding is optional add '@Optional'.");
		}
		target.finishYear = (EditText) view;
	}

	/**
	 * After this call the fragment holds no references to the views, and any code reading these
	 * fields sees null.
	 */
	public static void reset(AddClassDialogFragment target) {
		target.headerText = null;
		target.regionsSpinner = null;
		target.locationsSpinner = null;
		target.schoolsSpinner = null;
		target.startYear = null;
		target.finishYear = null;
	}
}
