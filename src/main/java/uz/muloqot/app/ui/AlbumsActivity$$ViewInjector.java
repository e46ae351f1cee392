/*
 * Binds the activity's album grid, loading indicator and add button from a source view tree onto
 * its fields, and wires clicks on the add button to onAddAlbumClick. A lookup that returns null
 * throws IllegalStateException, so a layout missing any of these ids fails at inject time. reset
 * clears the three view fields so the activity no longer holds the views.
 */
package uz.muloqot.app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Views;

import uz.muloqot.app.R;

public class AlbumsActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final uz.muloqot.app.ui.AlbumsActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.albums_grid);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689629' for field 'albumsGrid' was not found. If this field binding is optional add '@Optional'.");
    }
    target.albumsGrid = (RecyclerView) view;
    view = finder.findById(source, R.id.loading);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689622' for field 'loading' was not found. If this field binding is optional add '@Optional'.");
    }
    target.loading = view;
    view = finder.findById(source, R.id.fab);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689623' for field 'fab' was not found. If this field binding is optional add '@Optional'.");
    }
    target.fab = view;
    // The button is looked up a second time for the click binding, so the method binding reports
    // its own missing-view error separately from the field binding.
    view = finder.findById(source, R.id.fab);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689623' for method 'onAddAlbumClick' was not found. If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onAddAlbumClick();
        }
      });
  }

  public static void reset(uz.muloqot.app.ui.AlbumsActivity target) {
    target.albumsGrid = null;
    target.loading = null;
    target.fab = null;
  }
}
