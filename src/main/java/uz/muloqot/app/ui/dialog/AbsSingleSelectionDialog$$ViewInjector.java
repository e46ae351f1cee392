/*
 * Binds and unbinds the entriesList field of AbsSingleSelectionDialog: inject looks up the list
 * view in the given source and fails at once with IllegalStateException if it is absent, and reset
 * clears the field again.
 */
package uz.muloqot.app.ui.dialog;

import android.view.View;
import android.widget.ListView;

import butterknife.Views;

public class AbsSingleSelectionDialog$$ViewInjector {
  public static void inject(Views.Finder finder, AbsSingleSelectionDialog target, Object source) {
    View view;
    view = finder.findById(source, android.R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '16908298' for field 'entriesList' was not found. If this field binding is optional add '@Optional'.");
    }
    target.entriesList = (ListView) view;
    
  }

  public static void reset(AbsSingleSelectionDialog target) {
    target.entriesList = null;
  }
}
