/*
 * Binds FriendsTabFragment's list, spinner and empty-text views by looking up each id in source
 * through the Butter Knife finder and casting the result to the field's type. A missing view
 * throws IllegalStateException, so any fields later in the order are left unset; reset sets all
 * three fields back to null.
 */
package uz.muloqot.app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Views;

import uz.muloqot.app.R;

public class FriendsTabFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final uz.muloqot.app.ui.FriendsTabFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.friend_list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689740' for field 'friendsList' was not found. If this field binding is optional add '@Optional'.");
    }
    // If the id belongs to a view that is not a RecyclerView, this cast throws ClassCastException.
    target.friendsList = (RecyclerView) view;
    view = finder.findById(source, R.id.loading);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689622' for field 'loading' was not found. If this field binding is optional add '@Optional'.");
    }
    target.loading = view;
    view = finder.findById(source, R.id.empty_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689696' for field 'emptyView' was not found. If this field binding is optional add '@Optional'.");
    }
    target.emptyView = (TextView) view;
  }

  public static void reset(uz.muloqot.app.ui.FriendsTabFragment target) {
    target.friendsList = null;
    target.loading = null;
    target.emptyView = null;
  }
}
