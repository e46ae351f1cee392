package uz.muloqot.app.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Views;

import uz.muloqot.app.R;

public class FindNeighborsActivity$$ViewInjector {
	/**
	 * Runtime Views injection.  This code performs the following actions for each field annotated
	 * with @InjectView:
	 *
	 *  1. Find the view with the id specified in @InjectView
	 *  2. Cast the view to the correct type based on the field type
	 *  3. Assign the view to the annotated field
	 *
	 */
	public static void inject(Views.Finder finder, FindNeighborsActivity target, Object source) {
		// Each required view is looked up by id. A missing one throws IllegalStateException naming
		// the field.
		View view;
		view = finder.findById(source, R.id.list);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131689600' for field 'neighborsList' was not found. If this field binding is optional add '@Optional'.");
		}
		target.neighborsList = (ListView) view;
		view = finder.findById(source, R.id.progress);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131689601' for field 'progressBar' was not found. If this field binding is optional add '@Optional'.");
		}
		target.progressBar = (ProgressBar) view;
	}

	/**
	 * Clears the view references so they are not held after the views go away.
	 */
	public static void reset(FindNeighborsActivity target) {
		target.neighborsList = null;
		target.progressBar = null;
	}
}
