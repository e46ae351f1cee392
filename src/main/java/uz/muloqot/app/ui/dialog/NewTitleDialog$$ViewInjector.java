/*
 * Binds NewTitleDialog's title field to the EditText with id android.R.id.title found in the given
 * source, and reset clears that field again. Binding throws IllegalStateException when the view
 * cannot be found.
 */
package uz.muloqot.app.ui.dialog;

import android.view.View;
import android.widget.EditText;

import butterknife.Views;

public class NewTitleDialog$$ViewInjector {
  public static void inject(Views.Finder finder, final uz.muloqot.app.ui.dialog.NewTitleDialog target, Object source) {
    View view;
    view = finder.findById(source, android.R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '16908310' for field 'title' was not found. If this field binding is optional add '@Optional'.");
    }
    target.title = (EditText) view;
  }

  public static void reset(uz.muloqot.app.ui.dialog.NewTitleDialog target) {
    target.title = null;
  }
}
