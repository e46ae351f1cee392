/*
 * Binds the RecyclerView for the friends list and the loading view of FriendsFragment. inject
 * throws IllegalStateException on the first one missing, and reset clears both fields.
 */
package uz.muloqot.app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Views;

import uz.muloqot.app.R;

public class FriendsFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final FriendsFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.friend_list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689740' for field 'friendsList' was not found. If this field binding is optional add '@Optional'.");
    }
    target.friendsList = (RecyclerView) view;
    view = finder.findById(source, R.id.loading);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689622' for field 'loading' was not found. If this field binding is optional add '@Optional'.");
    }
    target.loading = view;
  }

  public static void reset(FriendsFragment target) {
    target.friendsList = null;
    target.loading = null;
  }
}
