/*
 * Fills a list row holder's title, years and removeButton fields from one row view, looking each
 * id up in turn through the finder. The first missing view stops binding with an
 * IllegalStateException, and the fields after it stay unset. reset clears all three, so the holder
 * no longer references that row's widgets.
 */
package uz.muloqot.app.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Views;

import uz.muloqot.app.R;

public class InstitutionsForm$ProfileInstitutionsAdapter$ViewHolder$$ViewInjector {
  public static void inject(Views.Finder finder, final uz.muloqot.app.ui.InstitutionsForm.ProfileInstitutionsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, android.R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "16908310"
          + "' for field 'title' was not found. If this field binding is optional"
          + " add '@Optional'.");
    }
    target.title = (TextView) view;
    // The years field comes from the platform text2 id rather than an app id, so the row layout
    // must carry that platform id for binding to succeed.
    view = finder.findById(source, android.R.id.text2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "16908309"
          + "' for field 'years' was not found. If this field binding is optional"
          + " add '@Optional'.");
    }
    target.years = (TextView) view;
    view = finder.findById(source, R.id.remove);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689695"
          + "' for field 'removeButton' was not found. If this field binding is optional"
          + " add '@Optional'.");
    }
    target.removeButton = (ImageButton) view;
  }

  public static void reset(uz.muloqot.app.ui.InstitutionsForm.ProfileInstitutionsAdapter.ViewHolder target) {
    target.title = null;
    target.years = null;
    target.removeButton = null;
  }
}
