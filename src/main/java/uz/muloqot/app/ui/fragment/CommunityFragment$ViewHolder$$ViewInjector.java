/*
 * Fills the four view fields of one list-row holder from a row view by id, in the order avatar,
 * title, subscriber count, subscribe toggle. Lookup stops at the first missing id and throws an
 * IllegalStateException naming that id and field, so a row layout that lacks any of them fails as
 * soon as its holder is built. reset sets all four fields back to null.
 */
package uz.muloqot.app.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Views;

import uz.muloqot.app.R;

public class CommunityFragment$ViewHolder$$ViewInjector {
  public static void inject(Views.Finder finder, final CommunityFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.avatar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.avatar + "' for field 'avatar' was not found. If this field binding is optional add '@Optional'.");
    }
    target.avatar = (ImageView) view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.title + "' for field 'title' was not found. If this field binding is optional add '@Optional'.");
    }
    target.title = (TextView) view;
    view = finder.findById(source, R.id.subscribers);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.subscribers + "' for field 'subscribers' was not found. If this field binding is optional add '@Optional'.");
    }
    target.subscribers = (TextView) view;
    view = finder.findById(source, R.id.subscribe);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.subscribe + "' for field 'subscribe' was not found. If this field binding is optional add '@Optional'.");
    }
    // Each cast follows its null check, so a view of the wrong type under this id raises
    // ClassCastException instead of the message above.
    target.subscribe = (ToggleButton) view;
  }

  public static void reset(CommunityFragment.ViewHolder target) {
    target.avatar = null;
    target.title = null;
    target.subscribers = null;
    target.subscribe = null;
  }
}
