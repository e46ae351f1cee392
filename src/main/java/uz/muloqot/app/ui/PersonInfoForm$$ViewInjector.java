/*
 * Binds the five required views of a PersonInfoForm, namely the avatar viewport, the avatar image,
 * and the name, birth-date and gender text fields. inject asks the finder for each id in turn,
 * casts the result to the field's type and assigns it. The first id not found stops injection with
 * an IllegalStateException naming that field, and fields bound before it stay set. reset nulls all
 * five so the form no longer holds views.
 */
package uz.muloqot.app.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import uz.muloqot.app.R;

/**
 * View injector for {@link PersonInfoForm}. Meant for internal use only.
 */
public class PersonInfoForm$$ViewInjector {
  /**
   * CALLED FROM GENERATED CODE. DO NOT REFERENCE.
   */
  public static void inject(Views.Finder finder, final uz.muloqot.app.ui.PersonInfoForm target, Object source) {
    View view;
    view = finder.findById(source, R.id.avatarViewport);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131689603" + "' for field 'avatarViewport' was not found. If this field binding is optional add '@Optional'.");
    } else {
      // Checks run in field order, so a missing avatar image is reported only when the viewport
      // was found.
      target.avatarViewport = (FrameLayout) view;
    }

    view = finder.findById(source, R.id.avatar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131689596" + "' for field 'avatar' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.avatar = (ImageView) view;
    }

    view = finder.findById(source, R.id.fullName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131689843" + "' for field 'fullNameField' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.fullNameField = (TextView) view;
    }

    view = finder.findById(source, R.id.birthDate);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131689686" + "' for field 'birthDateField' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.birthDateField = (TextView) view;
    }

    view = finder.findById(source, R.id.gender);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131689744" + "' for field 'genderField' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.genderField = (TextView) view;
    }
  }

  /**
   * CALLED FROM GENERATED CODE. DO NOT REFERENCE.
   */
  public static void reset(uz.muloqot.app.ui.PersonInfoForm target) {
    // Clears exactly the fields that inject assigns.
    target.avatarViewport = null;
    target.avatar = null;
    target.fullNameField = null;
    target.birthDateField = null;
    target.genderField = null;
  }
}
