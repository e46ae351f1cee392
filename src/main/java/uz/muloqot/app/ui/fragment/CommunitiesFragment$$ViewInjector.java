/*
 * Binds CommunitiesFragment's list and loading views by looking their ids up in the source through
 * the given finder. A missing view stops binding with an IllegalStateException; reset nulls both
 * fields so the fragment holds no views.
 */
package uz.muloqot.app.ui.fragment;

import android.view.View;

import butterknife.Views;

public class CommunitiesFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final uz.muloqot.app.ui.fragment.CommunitiesFragment target, Object source) {
    View view;
    view = finder.findById(source, uz.muloqot.app.R.id.community_list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689676" + "' for "
          + "field 'communityList' was not found. If this field binding is optional add '@Optional'.");
    } else {
      // The cast fails with a ClassCastException if the layout puts a different widget under this
      // id.
      target.communityList = (android.support.v7.widget.RecyclerView) view;
    }
    view = finder.findById(source, uz.muloqot.app.R.id.loading);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689622" + "' for "
          + "field 'loading' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.loading = view;
    }
  }

  /**
   * After this, both fields stay null until inject runs again.
   */
  public static void reset(uz.muloqot.app.ui.fragment.CommunitiesFragment target) {
    target.communityList = null;
    target.loading = null;
  }
}
