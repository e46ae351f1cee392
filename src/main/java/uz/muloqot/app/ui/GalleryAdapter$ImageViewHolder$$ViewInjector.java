/*
 * Binds an ImageViewHolder to one inflated gallery cell. It stores the thumbnail image and its
 * checkbox in the holder's fields and throws IllegalStateException if the cell lacks either view.
 * reset sets both fields to null.
 */
package uz.muloqot.app.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Views;

import uz.muloqot.app.R;

public class GalleryAdapter$ImageViewHolder$$ViewInjector {
  public static void inject(Views.Finder finder, final GalleryAdapter.ImageViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.thumbImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689742' for field 'image' was not found. If this field binding is optional add '@Optional'.");
    }
    // The holder is reused for other positions as cells are recycled, so these references outlive
    // a single binding.
    target.image = (ImageView) view;
    view = finder.findById(source, R.id.thumbCheckBox);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689743' for field 'checkBox' was not found. If this field binding is optional add '@Optional'.");
    }
    target.checkBox = (CheckBox) view;
  }

  public static void reset(GalleryAdapter.ImageViewHolder target) {
    target.image = null;
    target.checkBox = null;
  }
}
