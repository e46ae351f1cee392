/*
 * Binds the header's child views to its fields and click handlers: inject looks up each id through
 * the given finder in source, casts the view to the field's widget type and assigns it, or
 * attaches an OnClickListener that forwards to a method on target. Any id that cannot be found
 * raises IllegalStateException at once, so the layout must contain every one of them. reset clears
 * the nine view fields again.
 */
package uz.muloqot.app.ui.layout;

import android.view.View;

import butterknife.Views;

import uz.muloqot.app.R;

public class CommunityInfoHeader$$ViewInjector {
  public static void inject(Views.Finder finder, final uz.muloqot.app.ui.layout.CommunityInfoHeader target, Object source) {
    // The one view variable is reused for every lookup, so each null check tests only the view
    // found just before it.
    View view;
    view = finder.findById(source, R.id.profile_image);
    if (view == null) {
      // Throwing here stops the rest of the binding: fields assigned before the missing id stay
      // set, and every later field stays null.
      throw new IllegalStateException("Required view with id '2131689653' for field 'profileImage' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.profileImage = (android.widget.ImageView) view;
    }
    view = finder.findById(source, R.id.verified_badge);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689661' for field 'verifiedBadge' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.verifiedBadge = (android.widget.ImageView) view;
    }
    view = finder.findById(source, R.id.profile_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689654' for field 'profileTitle' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.profileTitle = (android.widget.TextView) view;
    }
    view = finder.findById(source, R.id.website);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689662' for field 'website' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.website = (android.widget.TextView) view;
    }
    view = finder.findById(source, R.id.subscription_status);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689663' for field 'subscriptionStatus' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.subscriptionStatus = (android.widget.TextView) view;
    }
    // The primary view is used twice: it is stored in the primary field and also gets the listener
    // that calls onPrimaryButtonClick.
    view = finder.findById(source, R.id.primary);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689664' for field 'primary' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.primary = (android.widget.Button) view;
    }
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689664' for method 'onPrimaryButtonClick' was not found. If this method binding is optional add '@Optional'.");
    } else {
      view.setOnClickListener(
        new android.view.View.OnClickListener() {
          // The clicked view passed in is ignored; the target's handler takes no arguments.
          public void onClick(
            android.view.View p0
          ) {
            target.onPrimaryButtonClick();
          }
        });
    }
    view = finder.findById(source, R.id.description);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689597' for field 'description' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.description = (android.widget.TextView) view;
    }
    view = finder.findById(source, R.id.friends_count);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689666' for field 'friendsCount' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.friendsCount = (android.widget.TextView) view;
    }
    view = finder.findById(source, R.id.photos_count);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689618' for field 'photosCount' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.photosCount = (android.widget.TextView) view;
    }
    // The friends and photos views are never stored in fields; they only receive click listeners,
    // so reset has nothing of theirs to clear.
    view = finder.findById(source, R.id.friends);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689665' for method 'onFriendsClick' was not found. If this method binding is optional add '@Optional'.");
    } else {
      view.setOnClickListener(
        new android.view.View.OnClickListener() {
          public void onClick(
            android.view.View p0
          ) {
            target.onFriendsClick();
          }
        });
    }
    view = finder.findById(source, R.id.photos);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689667' for method 'onPhotosClick' was not found. If this method binding is optional add '@Optional'.");
    } else {
      view.setOnClickListener(
        new android.view.View.OnClickListener() {
          public void onClick(
            android.view.View p0
          ) {
            target.onPhotosClick();
          }
        });
    }
  }

  /**
   * Sets each bound view field to null so target no longer holds the views; the click listeners
   * set by inject stay on the views, since nothing here removes them.
   */
  public static void reset(uz.muloqot.app.ui.layout.CommunityInfoHeader target) {
    target.profileImage = null;
    target.verifiedBadge = null;
    target.profileTitle = null;
    target.website = null;
    target.subscriptionStatus = null;
    target.primary = null;
    target.description = null;
    target.friendsCount = null;
    target.photosCount = null;
  }
}
