/*
 * Binds AuthActivity... no: Binds the list view and empty-state view of AlbumsListActivity by
 * looking up each id through the Butter Knife finder on the given source. Either view missing
 * throws IllegalStateException, and reset clears both fields again.
 */
package uz.muloqot.app.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Views;

public class AlbumsListActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final AlbumsListActivity target, Object source) {
    View view;
    // The list is looked up first, so if it is missing the method throws before the empty view is
    // even looked up, and both fields stay unset.
    view = finder.findById(source, 16908298);
    if (view == null) {
      throw new IllegalStateException("Required view with id '16908298' for field 'albumsList' was not found. If this field binding is optional add '@Optional'.");
    }
    target.albumsList = (ListView) view;
    view = finder.findById(source, 16908292);
    if (view == null) {
      throw new IllegalStateException("Required view with id '16908292' for field 'emptyView' was not found. If this field binding is optional add '@Optional'.");
    }
    target.emptyView = (TextView) view;
  }

  public static void reset(AlbumsListActivity target) {
    target.albumsList = null;
    target.emptyView = null;
  }
}
