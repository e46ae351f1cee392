/*
 * Binds AuthActivity's loading view, phone field and register button from the given source, and
 * makes a click on the button call submitForm. A missing view throws IllegalStateException naming
 * the field or method.
 */
package uz.muloqot.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Views;

import uz.muloqot.app.R;

public class AuthActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final AuthActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.loading);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689622' for field 'loading' was not found. If this field binding is optional add '@Optional'.");
    }
    // loading is declared as a plain View, so no cast is needed.
    target.loading = view;
    view = finder.findById(source, R.id.phoneField);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689632' for field 'phoneField' was not found. If this field binding is optional add '@Optional'.");
    }
    target.phoneField = (EditText) view;
    view = finder.findById(source, R.id.registerButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689635' for field 'registerButton' was not found. If this field binding is optional add '@Optional'.");
    }
    target.registerButton = (Button) view;
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689635' for method 'submitForm' was not found. If this method binding is optional add '@Optional'.");
    }
    // If showPhoneForm sets its own click listener afterwards, that listener replaces this one;
    // both call submitForm.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.submitForm();
        }
      });
  }

  /**
   * Leaves the click listener installed by inject on the button.
   */
  public static void reset(AuthActivity target) {
    target.loading = null;
    target.phoneField = null;
    target.registerButton = null;
  }
}
