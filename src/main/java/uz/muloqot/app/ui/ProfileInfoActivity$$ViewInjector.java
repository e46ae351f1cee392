/*
 * Binds the views of a ProfileInfoActivity layout to the activity's fields and wires two click
 * handlers. inject looks up each required id in source through the given finder, casts the view to
 * the field's type and stores it. If any view is missing, it throws IllegalStateException naming
 * the field or method. reset nulls the same ten fields. Every lookup happens when inject is
 * called, so the views must already exist in source by then.
 */
package uz.muloqot.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Views;

import uz.muloqot.app.R;

/**
 * A view injector for {@link ProfileInfoActivity} and its subclasses
 * that injects views and methods annotated with view annotations.
 */
public class ProfileInfoActivity$$ViewInjector {
  /**
   * inject stops at the first missing view. Fields bound before that point keep their views, and
   * later fields are left as they were.
   */
  public static void inject(final Views.Finder finder, final ProfileInfoActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.profile_image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131689653" + "' for field 'profileImage' was not found. If this field binding is optional add '@Optional'.");
    }
    // A view of another class under this id would raise ClassCastException here rather than the
    // IllegalStateException above.
    target.profileImage = (ImageView) view;
    view = finder.findById(source, R.id.verified_badge);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131689661" + "' for field 'verifiedBadge' was not found. If this field binding is optional add '@Optional'.");
    }
    target.verifiedBadge = (ImageView) view;
    view = finder.findById(source, R.id.profile_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131689654" + "' for field 'profileTitle' was not found. If this field binding is optional add '@Optional'.");
    }
    target.profileTitle = (TextView) view;
    view = finder.findById(source, R.id.age_and_location);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131689867" + "' for field 'ageAndLocation' was not found. If this field binding is optional add '@Optional'.");
    }
    target.ageAndLocation = (TextView) view;
    view = finder.findById(source, R.id.info_toggle);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131689869" + "' for field 'infoToggle' was not found. If this field binding is optional add '@Optional'.");
    }
    target.infoToggle = (ToggleButton) view;
    view = finder.findById(source, R.id.info);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131689737" + "' for field 'info' was not found. If this field binding is optional add '@Optional'.");
    }
    // info is stored as a plain View with no cast, so any view type fits.
    target.info = view;
    view = finder.findById(source, R.id.additional_info);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131689870" + "' for field 'educationList' was not found. If this field binding is optional add '@Optional'.");
    }
    // The field is named educationList but is bound to the additional_info id; the error message
    // names the field.
    target.educationList = (ViewGroup) view;
    view = finder.findById(source, R.id.subscribe);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131689669" + "' for field 'subscribe' was not found. If this field binding is optional add '@Optional'.");
    }
    target.subscribe = (Button) view;
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131689669" + "' for method 'onSubscribeClick' was not found. "
              + "If this method binding is optional add '@Optional'.");
    }
    // The listener keeps a reference to target, so a click always reaches that activity's
    // onSubscribeClick; reset does not remove it.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          target.onSubscribeClick();
        }
      });
    view = finder.findById(source, R.id.gap);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131689872" + "' for field 'gapButton' was not found. If this field binding is optional add '@Optional'.");
    }
    target.gapButton = (Button) view;
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131689872" + "' for method 'onGapButtonClick' was not found. "
              + "If this method binding is optional add '@Optional'.");
    }
    // This works the same way as the subscribe listener: a click calls onGapButtonClick on the
    // captured target.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          target.onGapButtonClick();
        }
      });
    // The tab strip uses the platform's tabs id rather than one from the app's R class.
    view = finder.findById(source, android.R.id.tabs);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "16908307" + "' for field 'tabWidget' was not found. If this field binding is optional add '@Optional'.");
    }
    target.tabWidget = (TabWidget) view;
  }

  /**
   * reset only clears fields. The click listeners set by inject stay on their views.
   */
  public static void reset(ProfileInfoActivity target) {
    target.profileImage = null;
    target.verifiedBadge = null;
    target.profileTitle = null;
    target.ageAndLocation = null;
    target.infoToggle = null;
    target.info = null;
    target.educationList = null;
    target.subscribe = null;
    target.gapButton = null;
    target.tabWidget = null;
  }
}
