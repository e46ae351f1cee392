/*
 * Binds AlbumPhotosActivity's views and click handlers to a source view or activity. inject()
 * looks up each id through the finder. It casts and stores the grid, the loading indicator and the
 * floating menu, and attaches click listeners to the gallery and camera buttons that call the
 * activity's handlers. A missing view stops the whole binding with an IllegalStateException that
 * names the field or method and its numeric id. reset() only nulls the three fields; the click
 * listeners remain on their views.
 */
package uz.muloqot.app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Views;

import net.i2p.android.ext.floatingactionbutton.FloatingActionsMenu;

import uz.muloqot.app.R;

// Generated code from Butter Knife. Do not modify!
public class AlbumPhotosActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final uz.muloqot.app.ui.AlbumPhotosActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.photos_grid);
    // A view missing from the layout is treated as fatal, since none of these bindings is
    // optional.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" +
          "2131689621" + "' for field 'photosGrid' was not found. If this field binding is optional add '@Optional'.");
    }
    target.photosGrid = (RecyclerView) view;


    view = finder.findById(source, R.id.loading);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" +
          "2131689622" + "' for field 'loading' was not found. If this field binding is optional add '@Optional'.");
    }
    target.loading = view;


    view = finder.findById(source, R.id.fab);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" +
          "2131689623" + "' for field 'fab' was not found. If this field binding is optional add '@Optional'.");
    }
    target.fab = (FloatingActionsMenu) view;


    view = finder.findById(source, R.id.from_gallery);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" +
          "2131689625" + "' for method 'onAddFromGalleryClick' was not found. If this method binding is optional add '@Optional'.");
    }
    // The listener ignores the clicked view and calls the handler with no arguments, matching
    // onAddFromGalleryClick().
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        android.view.View p0) {
        target.onAddFromGalleryClick();
      }
    });

    view = finder.findById(source, R.id.from_camera);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" +
          "2131689624" + "' for method 'onAddFromCameraClick' was not found. If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        android.view.View p0) {
        target.onAddFromCameraClick();
      }
    });
  }

  /**
   * Clears the field references so they no longer hold the views. Listeners are untouched because
   * no field points at them.
   */
  public static void reset(uz.muloqot.app.ui.AlbumPhotosActivity target) {
    target.photosGrid = null;
    target.loading = null;
    target.fab = null;
  }
}
