/*
 * Looks up the fragment's list and progress views by id in the given source and stores them in its
 * fields, throwing IllegalStateException if either is missing; reset nulls both fields again.
 */
package uz.muloqot.app.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Views;

import uz.muloqot.app.R;

public class PlacesFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final uz.muloqot.app.ui.PlacesFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689600' for field 'accessPointsList' was not found. If this field binding is optional add '@Optional'.");
    }
    target.accessPointsList = (ListView) view;
    view = finder.findById(source, R.id.progress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689601' for field 'progress' was not found. If this field binding is optional add '@Optional'.");
    }
    target.progress = (ProgressBar) view;
  }

  /**
   * Clearing both fields leaves the fragment holding no references to a view hierarchy it no
   * longer uses.
   */
  public static void reset(uz.muloqot.app.ui.PlacesFragment target) {
    target.accessPointsList = null;
    target.progress = null;
  }
}
