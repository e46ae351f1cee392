/*
 * Connects EditContactsDataActivity to its layout. Three views are found by id and stored in the
 * spinner and the two text fields. The confirm and cancel buttons get click listeners that both
 * call the activity's onClick. A missing view stops the binding with an IllegalStateException at
 * that point. reset clears only the three fields, because the buttons are not kept in fields.
 */
package uz.muloqot.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Views;

import uz.muloqot.app.R;

public class EditContactsDataActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final uz.muloqot.app.ui.EditContactsDataActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.phoneCode);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689679' for field 'operatorsCodeSpinner' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.operatorsCodeSpinner = (Spinner) view;
    }
    view = finder.findById(source, R.id.phoneNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689680' for field 'phoneNumberField' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.phoneNumberField = (EditText) view;
    }
    view = finder.findById(source, R.id.email);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689681' for field 'emailField' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.emailField = (EditText) view;
    }
    // Both buttons share one handler, which tells them apart by view id. Each listener casts the
    // clicked view to Button, so these ids must be Buttons in the layout.
    view = finder.findById(source, R.id.buttonConfirm);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689642' for method 'onClick' was not found. If this method binding is optional add '@Optional'.");
    }
    else {
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(
            View clicked
          ) {
            // target is declared final so these anonymous listeners can capture it.
            target.onClick((Button) clicked);
          }
        }
      );
    }
    view = finder.findById(source, R.id.buttonCancel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689640' for method 'onClick' was not found. If this method binding is optional add '@Optional'.");
    }
    else {
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(
            View clicked
          ) {
            target.onClick((Button) clicked);
          }
        }
      );
    }
  }

  /**
   * Nulls only the view fields; the click listeners stay on the button views themselves.
   */
  public static void reset(uz.muloqot.app.ui.EditContactsDataActivity target) {
    target.operatorsCodeSpinner = null;
    target.phoneNumberField = null;
    target.emailField = null;
  }
}
