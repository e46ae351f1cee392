/*
 * Looks up the list-id GridView in the given source and stores it in picturesList; reset nulls
 * that field again.
 */
package uz.muloqot.app.ui;

import android.view.View;
import android.widget.GridView;

import butterknife.Views;

/**
 * A class to find views and do field assignments based on the configured bindings.
 */
public class AlbumActivity$$ViewInjector {
  public static void inject(final Views.Finder finder, final uz.muloqot.app.ui.AlbumActivity target, Object source) {
    View view;
    view = finder.findById(source, android.R.id.list);
    // The view is required, so a layout without it fails at inject time instead of on a later null
    // access.
    if (view == null) {
      throw new IllegalStateException("Required view with id '16908298' for field 'picturesList' was not found. If this field binding is optional add '@Optional'.");
    }
    target.picturesList = (GridView) view;
  }

  public static void reset(uz.muloqot.app.ui.AlbumActivity target) {
    target.picturesList = null;
  }
}
