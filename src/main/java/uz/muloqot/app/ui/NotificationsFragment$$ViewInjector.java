/*
 * Binds the two required views of a NotificationsFragment from a layout source and clears them
 * again. inject asks the finder for each id, casts the view to the field's type and stores it on
 * the target; a missing view stops with an IllegalStateException naming the field, so a layout
 * lacking either id fails at injection rather than later. reset nulls both fields.
 */
package uz.muloqot.app.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Views;

import uz.muloqot.app.R;

/**
 * View injector for {@link NotificationsFragment}. Meant for internal use only.
 */
public class NotificationsFragment$$ViewInjector {
  /**
   * CALLED FROM GENERATED CODE. DO NOT REFERENCE.
   */
  public static void inject(Views.Finder finder, final uz.muloqot.app.ui.NotificationsFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.swipe_refresh_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131689658" + "' for field 'swipeRefreshLayout' was not found. If this field binding is optional add '@Optional'.");
    } else {
      // The cast throws ClassCastException if this id belongs to a view that is not a
      // SwipeRefreshLayout.
      target.swipeRefreshLayout = (SwipeRefreshLayout) view;
    }

    view = finder.findById(source, R.id.notifications);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131689812" + "' for field 'listView' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.listView = (ListView) view;
    }
  }

  /**
   * CALLED FROM GENERATED CODE. DO NOT REFERENCE.
   */
  public static void reset(uz.muloqot.app.ui.NotificationsFragment target) {
    // Clears exactly the fields that inject assigns.
    target.swipeRefreshLayout = null;
    target.listView = null;
  }
}
