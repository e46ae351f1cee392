/*
 * Binds the three views of a users screen into a UsersFragment: inject looks up each id in the
 * given source and throws IllegalStateException on the first one missing, so a partial bind cannot
 * happen. reset nulls the same three fields so the target stops holding the views.
 */
package uz.muloqot.app.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Views;

import uz.muloqot.app.R;

public class UsersFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final UsersFragment target, Object source) {
    View view;
    // Order matters only for which error is reported: list is checked first, then empty, then
    // progress.
    view = finder.findById(source, R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689600' for field 'list' was not found. If this field binding is optional add '@Optional'.");
    }
    target.list = (ListView) view;
    view = finder.findById(source, R.id.empty);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689699' for field 'emptyView' was not found. If this field binding is optional add '@Optional'.");
    }
    // The empty view is stored as a plain View with no cast, so any view type may carry this id.
    target.emptyView = view;
    view = finder.findById(source, R.id.progress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689601' for field 'progress' was not found. If this field binding is optional add '@Optional'.");
    }
    target.progress = (ProgressBar) view;
  }

  public static void reset(UsersFragment target) {
    target.list = null;
    target.emptyView = null;
    target.progress = null;
  }
}
