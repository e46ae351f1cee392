/*
 * Binds the views of CameraPhotoCaptureActivity. inject looks up the viewport, captured-photo,
 * shoot, confirm and cancel views by id through finder. It throws IllegalStateException naming the
 * field or method when any of them is missing. It casts four of the views into fields and routes
 * clicks on shoot, confirm and cancel to target.onClick, which tells them apart by id. The cancel
 * button gets only a listener and no field. reset nulls the four fields but leaves the click
 * listeners on the views.
 */
package uz.muloqot.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Views;

import uz.muloqot.app.R;

/**
 * A class that uses generated bindings on {@link CameraPhotoCaptureActivity} to inject
 * its views and other items marked with annotations such as {@link butterknife.InjectView} and
 * {@link butterknife.OnClick}.
 */
public class CameraPhotoCaptureActivity$$ViewInjector {
  /**
   * target is final because the anonymous click listeners below capture it and call its onClick
   * later.
   */
  public static void inject(Views.Finder finder, final CameraPhotoCaptureActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.viewport);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689638' for field 'photoViewport' was not found. If this field binding is optional add '@Optional'.");
    }
    target.photoViewport = (FrameLayout) view;
    view = finder.findById(source, R.id.capturedPhoto);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689639' for field 'capturedPhotoView' was not found. If this field binding is optional add '@Optional'.");
    }
    target.capturedPhotoView = (ImageView) view;
    view = finder.findById(source, R.id.buttonShoot);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689641' for field 'captureButton' was not found. If this field binding is optional add '@Optional'.");
    }
    target.captureButton = (ImageButton) view;
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689641' for method 'onClick' was not found. If this method binding is optional add '@Optional'.");
    }
    // view still holds the shoot button here, so the same object is stored in captureButton and
    // receives the click listener.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findById(source, R.id.buttonConfirm);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689642' for field 'addButton' was not found. If this field binding is optional add '@Optional'.");
    }
    target.addButton = (Button) view;
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689642' for method 'onClick' was not found. If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findById(source, R.id.buttonCancel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689640' for method 'onClick' was not found. If this method binding is optional add '@Optional'.");
    }
    // Only a listener is set for cancel, so the activity can reach this button only through the
    // view passed to onClick.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onClick(view);
        }
      });
  }

  /**
   * The views keep their listeners after this, and those listeners still reference target.
   */
  public static void reset(CameraPhotoCaptureActivity target) {
    target.photoViewport = null;
    target.capturedPhotoView = null;
    target.captureButton = null;
    target.addButton = null;
  }
}
