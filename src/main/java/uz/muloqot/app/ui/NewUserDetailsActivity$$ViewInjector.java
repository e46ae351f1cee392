/*
 * Binds the activity's view fields and click handlers to its layout. inject looks up each id
 * through the given Finder on the source, casts the view to the field's widget type, and attaches
 * OnClickListeners that forward clicks to the activity's handler methods. Every lookup here is
 * required, so a missing view throws IllegalStateException naming the field or method that needed
 * it. inject must therefore run only after the layout holding these ids is in place. reset later
 * clears the view fields.
 */
package uz.muloqot.app.ui;

import android.view.View;

import butterknife.Views;

import uz.muloqot.app.R;

public class NewUserDetailsActivity$$ViewInjector {
  public static void inject(final Views.Finder finder, final uz.muloqot.app.ui.NewUserDetailsActivity target, Object source) {
    View view;
    // The view is looked up on source, and the result is stored on target.
    view = finder.findById(source, R.id.first_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689768' for field 'firstNameField' was not found. If this field binding is optional add '@Optional'.");
    }
    target.firstNameField = (android.widget.EditText) view;
    view = finder.findById(source, R.id.last_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689770' for field 'lastNameField' was not found. If this field binding is optional add '@Optional'.");
    }
    target.lastNameField = (android.widget.EditText) view;
    view = finder.findById(source, R.id.birth_date);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689806' for field 'birthDateField' was not found. If this field binding is optional add '@Optional'.");
    }
    target.birthDateField = (android.widget.TextView) view;
    // birth_date is looked up a second time for its click binding, because field and method
    // bindings are checked separately and each error message names what needed the view.
    view = finder.findById(source, R.id.birth_date);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689806' for method 'showDatePickerDialog' was not found. If this method binding is optional add '@Optional'.");
    }
    // The anonymous listener captures the final target, so a tap on the birth date text opens the
    // picker through showDatePickerDialog.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked) {
          target.showDatePickerDialog(clicked);
        }
      });
    view = finder.findById(source, R.id.gender);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689744' for field 'gender' was not found. If this field binding is optional add '@Optional'.");
    }
    target.gender = (android.widget.RadioGroup) view;
    view = finder.findById(source, R.id.profile_image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689653' for field 'profileImageView' was not found. If this field binding is optional add '@Optional'.");
    }
    target.profileImageView = (android.widget.ImageView) view;
    // shoot_with_camera is bound both as a field, so the activity can hide it, and as a click
    // handler, so a second lookup follows.
    view = finder.findById(source, R.id.shoot_with_camera);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689809' for field 'shootWithCamera' was not found. If this field binding is optional add '@Optional'.");
    }
    target.shootWithCamera = (android.widget.ImageButton) view;
    view = finder.findById(source, R.id.shoot_with_camera);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689809' for method 'shootWithCamera' was not found. If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked) {
          target.shootWithCamera(clicked);
        }
      });
    view = finder.findById(source, R.id.shoot_with_camera_label);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689810' for field 'shootWithCameraLabel' was not found. If this field binding is optional add '@Optional'.");
    }
    target.shootWithCameraLabel = (android.widget.TextView) view;
    // choose_from_gallery and save_and_continue are bound only to methods, so the activity holds
    // no field for them and reset has nothing to clear for them.
    view = finder.findById(source, R.id.choose_from_gallery);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689808' for method 'chooseFromGallery' was not found. If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked) {
          target.chooseFromGallery(clicked);
        }
      });
    view = finder.findById(source, R.id.save_and_continue);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689811' for method 'saveAndContinue' was not found. If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked) {
          target.saveAndContinue(clicked);
        }
      });
  }

  /**
   * reset nulls exactly the seven fields that inject assigns. The click listeners stay attached to
   * the views, since they belong to the views and not to these fields.
   */
  public static void reset(uz.muloqot.app.ui.NewUserDetailsActivity target) {
    target.firstNameField = null;
    target.lastNameField = null;
    target.birthDateField = null;
    target.gender = null;
    target.profileImageView = null;
    target.shootWithCamera = null;
    target.shootWithCameraLabel = null;
  }
}
