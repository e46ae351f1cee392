/*
 * Fills an album grid item's holder with the views found under its item view: the aspect-locked
 * frame, the cover image, the title, the photo count and the menu button. Each lookup that returns
 * null throws IllegalStateException naming the field. A layout lacking any of these ids therefore
 * fails when the holder is built, not later when it is bound. reset nulls all five fields so the
 * holder drops its view references.
 */
package uz.muloqot.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.commonsware.cwac.layouts.AspectLockedFrameLayout;

import uz.muloqot.app.R;

public class AlbumsActivity$AlbumViewHolder$$ViewInjector {
  public static void inject(Views.Finder finder, final uz.muloqot.app.ui.AlbumsActivity.AlbumViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.aspect_ratio_controller);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689616' for field 'aspectRatioController' was not found. If this field binding is optional add '@Optional'.");
    }
    // Each cast throws ClassCastException if the layout places a different widget type under that
    // id.
    target.aspectRatioController = (AspectLockedFrameLayout) view;
    view = finder.findById(source, R.id.cover);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689617' for field 'cover' was not found. If this field binding is optional add '@Optional'.");
    }
    target.cover = (ImageView) view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689558' for field 'title' was not found. If this field binding is optional add '@Optional'.");
    }
    target.title = (TextView) view;
    view = finder.findById(source, R.id.photos_count);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689618' for field 'photosCount' was not found. If this field binding is optional add '@Optional'.");
    }
    target.photosCount = (TextView) view;
    view = finder.findById(source, R.id.album_menu);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689619' for field 'albumMenu' was not found. If this field binding is optional add '@Optional'.");
    }
    // The menu is kept as a plain View because the activity only sets its click listener and
    // visibility.
    target.albumMenu = view;
  }

  public static void reset(uz.muloqot.app.ui.AlbumsActivity.AlbumViewHolder target) {
    target.aspectRatioController = null;
    target.cover = null;
    target.title = null;
    target.photosCount = null;
    target.albumMenu = null;
  }
}
