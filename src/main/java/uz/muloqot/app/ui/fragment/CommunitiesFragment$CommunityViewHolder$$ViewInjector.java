/*
 * Fills a CommunityViewHolder's five view fields by looking each id up, through the given finder,
 * in the row view passed as source. Lookups run in field order, and the first missing view stops
 * binding with an IllegalStateException. Fields bound before that view stay set, and later fields
 * stay untouched. reset nulls all five fields so the holder releases its views.
 */
package uz.muloqot.app.ui.fragment;

import android.view.View;

import butterknife.Views;

public class CommunitiesFragment$CommunityViewHolder$$ViewInjector {
  public static void inject(Views.Finder finder, final uz.muloqot.app.ui.fragment.CommunitiesFragment.CommunityViewHolder target, Object source) {
    View view;
    view = finder.findById(source, uz.muloqot.app.R.id.avatar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689596" + "' for "
          + "field 'avatar' was not found. If this field binding is optional add '@Optional'.");
    } else {
      // The cast throws a ClassCastException if the row layout uses another widget type under this
      // id.
      target.avatar = (android.widget.ImageView) view;
    }
    view = finder.findById(source, uz.muloqot.app.R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689558" + "' for "
          + "field 'title' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.title = (android.widget.TextView) view;
    }
    view = finder.findById(source, uz.muloqot.app.R.id.subscribers);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689668" + "' for "
          + "field 'subscribers' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.subscribers = (android.widget.TextView) view;
    }
    view = finder.findById(source, uz.muloqot.app.R.id.description);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689597" + "' for "
          + "field 'description' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.description = (android.widget.TextView) view;
    }
    view = finder.findById(source, uz.muloqot.app.R.id.subscription_status);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689663" + "' for "
          + "field 'subscriptionStatus' was not found. If this field binding is optional add '@Optional'.");
    } else {
      // The field is kept as a plain View, so the layout may use any widget here; the adapter only
      // toggles its visibility.
      target.subscriptionStatus = view;
    }
  }

  /**
   * Fields must be bound again by inject before the holder is used after this.
   */
  public static void reset(uz.muloqot.app.ui.fragment.CommunitiesFragment.CommunityViewHolder target) {
    target.avatar = null;
    target.title = null;
    target.subscribers = null;
    target.description = null;
    target.subscriptionStatus = null;
  }
}
