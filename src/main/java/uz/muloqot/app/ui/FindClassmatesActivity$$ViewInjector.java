/*
 * Looks up the list and progress views of a FindClassmatesActivity by id, assigns them to its
 * fields, and clears those fields again in reset.
 */
package uz.muloqot.app.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Views;

import uz.muloqot.app.R;

public class FindClassmatesActivity$$ViewInjector {
  /**
   * Each lookup fails at once with an IllegalStateException when the view is absent, so the
   * activity never holds a null list or progress bar after injection.
   */
  public static void inject(Views.Finder finder, final uz.muloqot.app.ui.FindClassmatesActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + 2131689600 + "' for field 'schoolsList' was not found. If this field binding is optional add '@Optional'.");
    }
    target.schoolsList = (ListView) view;
    view = finder.findById(source, R.id.progress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + 2131689601 + "' for field 'progressBar' was not found. If this field binding is optional add '@Optional'.");
    }
    target.progressBar = (ProgressBar) view;
  }

  public static void reset(uz.muloqot.app.ui.FindClassmatesActivity target) {
    target.schoolsList = null;
    target.progressBar = null;
  }
}
