/*
 * Binds the two views of one grid cell, the aspect-locked frame and the image, into a
 * PhotoViewHolder. Each lookup throws IllegalStateException if its id is missing from the item
 * layout, and reset() nulls both fields.
 */
package uz.muloqot.app.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Views;

import com.commonsware.cwac.layouts.AspectLockedFrameLayout;

import uz.muloqot.app.R;

// Generated code from Butter Knife. Do not modify!
public class AlbumPhotosActivity$PhotoViewHolder$$ViewInjector {
  public static void inject(Views.Finder finder, final uz.muloqot.app.ui.AlbumPhotosActivity.PhotoViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.aspect_ratio_controller);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" +
          "2131689616" + "' for field 'aspectRatioController' was not found. If this field binding is optional add '@Optional'.");
    }
    // The cast relies on the layout declaring this id as an AspectLockedFrameLayout; any other
    // view type fails with ClassCastException.
    target.aspectRatioController = (AspectLockedFrameLayout) view;


    view = finder.findById(source, R.id.photo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" +
          "2131689620" + "' for field 'photo' was not found. If this field binding is optional add '@Optional'.");
    }
    target.photo = (ImageView) view;
  }

  public static void reset(uz.muloqot.app.ui.AlbumPhotosActivity.PhotoViewHolder target) {
    target.aspectRatioController = null;
    target.photo = null;
  }
}
