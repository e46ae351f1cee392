/*
 * Binds the views of a ProfileEditActivity layout to the activity's fields and click handlers.
 * inject looks up each id through the given Finder against source and throws IllegalStateException
 * as soon as a required view is missing. Each found view is cast to its field's widget type, and
 * the date, add-residence, add-education, avatar-wrapper and policy-label views also get a click
 * listener that calls the matching activity method. reset nulls the field references again but
 * leaves the listeners on the views.
 */
package uz.muloqot.app.ui;

import android.view.View;

import butterknife.Views;

import uz.muloqot.app.R;

public class ProfileEditActivity$$ViewInjector {
  /**
   * source is whatever the Finder searches, such as an activity or a root view; it must contain
   * all twelve ids, since the first missing one aborts the rest of the binding. target is captured
   * final by each listener, so clicks always reach this same instance.
   */
  public static void inject(final Views.Finder finder, final ProfileEditActivity target, Object source) {
    // One local is reused for every lookup. Each listener step acts on the view stored by the
    // findById just before it.
    View view;
    view = finder.findById(source, R.id.avatar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131689596"
          + "' for field 'avatarField' was not found. If this field binding is optional"
          + " add '@Optional'.");
    }
    // The cast throws ClassCastException, not the IllegalStateException above, if the layout puts
    // a different widget type under this id.
    target.avatarField = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.first_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131689768"
          + "' for field 'firstNameField' was not found. If this field binding is optional"
          + " add '@Optional'.");
    }
    target.firstNameField = (android.widget.TextView) view;
    view = finder.findById(source, R.id.last_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131689770"
          + "' for field 'lastNameField' was not found. If this field binding is optional"
          + " add '@Optional'.");
    }
    target.lastNameField = (android.widget.TextView) view;
    view = finder.findById(source, R.id.dob);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131689850"
          + "' for field 'dobField' was not found. If this field binding is optional"
          + " add '@Optional'.");
    }
    // The date view is both the dobField reference and a click target, so the listener goes on the
    // view just found rather than on a second lookup.
    target.dobField = (android.widget.TextView) view;
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689850" + "' for method 'onDobClick' was not found. "
              + "If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // A tap on the date text opens the date picker through the activity's handler.
          target.onDobClick();
        }
      });
    view = finder.findById(source, R.id.dob_display_policy);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131689851"
          + "' for field 'dobPolicyField' was not found. If this field binding is optional"
          + " add '@Optional'.");
    }
    // Only the field is bound here; the text next to the box is wired separately below, so tapping
    // either one changes the checkbox.
    target.dobPolicyField = (android.widget.CheckBox) view;
    view = finder.findById(source, R.id.gender);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131689744"
          + "' for field 'genderList' was not found. If this field binding is optional"
          + " add '@Optional'.");
    }
    target.genderList = (android.widget.RadioGroup) view;
    view = finder.findById(source, R.id.residences);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131689855"
          + "' for field 'residencesList' was not found. If this field binding is optional"
          + " add '@Optional'.");
    }
    target.residencesList = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.educations);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131689858"
          + "' for field 'educationsList' was not found. If this field binding is optional"
          + " add '@Optional'.");
    }
    target.educationsList = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.residence_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131689856"
          + "' for field 'residenceBtn' was not found. If this field binding is optional"
          + " add '@Optional'.");
    }
    // The add button is stored as a field so the activity can enable it once its list has loaded,
    // and it also receives the click listener below.
    target.residenceBtn = (android.widget.Button) view;
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689856" + "' for method 'onAddResidenceClick' was not found. "
              + "If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // Starts the add-residence screen; the activity reloads the profile when that screen
          // returns a result.
          target.onAddResidenceClick();
        }
      });
    view = finder.findById(source, R.id.education_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131689859"
          + "' for field 'educationBtn' was not found. If this field binding is optional"
          + " add '@Optional'.");
    }
    target.educationBtn = (android.widget.Button) view;
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689859" + "' for method 'onAddEducationClick' was not found. "
              + "If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // Opens the institution-type chooser before the add-education screen starts.
          target.onAddEducationClick();
        }
      });
    // The avatar wrapper and the policy label have no field of their own. They are looked up only
    // to attach listeners, so reset has nothing of theirs to clear.
    view = finder.findById(source, R.id.avatar_wrap);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689848" + "' for method 'onAvatarClick' was not found. "
              + "If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // A tap anywhere on the wrapper, not only on the image, opens the avatar menu.
          target.onAvatarClick();
        }
      });
    view = finder.findById(source, R.id.dob_display_policy_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689852" + "' for method 'onDobPolicyTextClick' was not found. "
              + "If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // Tapping the label toggles the checkbox through the activity.
          target.onDobPolicyTextClick();
        }
      });
  }

  /**
   * Clears only the ten field references. The listeners set by inject stay on the views, so the
   * activity must not use these fields after reset until inject runs again.
   */
  public static void reset(ProfileEditActivity target) {
    target.avatarField = null;
    target.firstNameField = null;
    target.lastNameField = null;
    target.dobField = null;
    target.dobPolicyField = null;
    target.genderList = null;
    target.residencesList = null;
    target.educationsList = null;
    target.residenceBtn = null;
    target.educationBtn = null;
  }
}
