/*
 * Binds the three views a SuggestedProfilesFragment needs from its layout. inject looks each id up
 * in source through the finder and throws IllegalStateException naming the field as soon as one is
 * absent. Otherwise it casts the view into the matching field. reset clears the same three fields.
 */
package uz.muloqot.app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Views;

import uz.muloqot.app.R;

public class SuggestedProfilesFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final uz.muloqot.app.ui.SuggestedProfilesFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.recycler_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689733' for field 'recyclerView' was not found. If this field binding is optional add '@Optional'.");
    }
    // The cast is unchecked, so a view of another type under this id fails here with
    // ClassCastException.
    target.recyclerView = (RecyclerView) view;
    view = finder.findById(source, R.id.progress_bar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689700' for field 'progressBar' was not found. If this field binding is optional add '@Optional'.");
    }
    target.progressBar = (ProgressBar) view;
    view = finder.findById(source, R.id.empty_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689696' for field 'emptyView' was not found. If this field binding is optional add '@Optional'.");
    }
    target.emptyView = (TextView) view;
  }

  /**
   * Nulls every field that inject set, so the fragment keeps no references to the old view tree.
   */
  public static void reset(uz.muloqot.app.ui.SuggestedProfilesFragment target) {
    target.recyclerView = null;
    target.progressBar = null;
    target.emptyView = null;
  }
}
