/*
 * Binds the two views InstitutionsForm needs from a view source, looking each id up through the
 * finder and casting it into the matching field. A missing view throws IllegalStateException.
 * reset nulls both fields, undoing inject.
 */
package uz.muloqot.app.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Views;

import uz.muloqot.app.R;

public class InstitutionsForm$$ViewInjector {
  public static void inject(Views.Finder finder, final uz.muloqot.app.ui.InstitutionsForm target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689600"
          + "' for field 'institutionsList' was not found. If this field binding is optional"
          + " add '@Optional'.");
    }
    // The cast expects the view under this id to be a ListView; any other widget type raises
    // ClassCastException here.
    target.institutionsList = (ListView) view;
    view = finder.findById(source, R.id.emptyPlaceholder);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689874"
          + "' for field 'emptyView' was not found. If this field binding is optional"
          + " add '@Optional'.");
    }
    target.emptyView = (TextView) view;
  }

  public static void reset(uz.muloqot.app.ui.InstitutionsForm target) {
    target.institutionsList = null;
    target.emptyView = null;
  }
}
