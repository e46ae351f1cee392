/*
 * Looks up the fragment's list and progress views in an inflated root by id and stores them in the
 * fragment's fields. If either id is missing it throws an IllegalStateException that names the
 * field. reset clears both references so the fragment no longer holds the views.
 */
package uz.muloqot.app.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Views;

import uz.muloqot.app.R;

public class CommunityFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final CommunityFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.list + "' for field 'listView' was not found. If this field binding is optional add '@Optional'.");
    }
    // The cast runs only after the null check, so a view of another type under this id fails with
    // ClassCastException instead.
    target.listView = (ListView) view;
    view = finder.findById(source, R.id.progress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.progress + "' for field 'progress' was not found. If this field binding is optional add '@Optional'.");
    }
    target.progress = (ProgressBar) view;
  }

  public static void reset(CommunityFragment target) {
    target.listView = null;
    target.progress = null;
  }
}
