/*
 * Binds GalleryActivity's views. It looks up the grid by id and stores it in galleryList, and it
 * routes clicks on the confirm and cancel buttons to the activity's onClick. It throws
 * IllegalStateException when any of the three views is missing from source. reset clears only the
 * grid field, because the buttons are bound as listeners rather than fields.
 */
package uz.muloqot.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import butterknife.Views;

import uz.muloqot.app.R;

public class GalleryActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final GalleryActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.gallery);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689637' for field 'galleryList' was not found. If this field binding is optional add '@Optional'.");
    }
    target.galleryList = (GridView) view;
    view = finder.findById(source, R.id.buttonConfirm);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689642' for method 'onClick' was not found. If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View view
        ) {
          // The cast relies on both bound ids being Buttons, and onClick then tells them apart by
          // id.
          target.onClick((Button) view);
        }
      });
    view = finder.findById(source, R.id.buttonCancel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689640' for method 'onClick' was not found. If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View view
        ) {
          target.onClick((Button) view);
        }
      });
  }

  public static void reset(GalleryActivity target) {
    target.galleryList = null;
  }
}
