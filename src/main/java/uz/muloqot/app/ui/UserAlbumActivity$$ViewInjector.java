/*
 * Binds the photo grid and the album title of a UserAlbumActivity. inject looks each id up in
 * source through the finder, throws IllegalStateException naming the absent field, and casts it
 * into place. reset nulls both fields.
 */
package uz.muloqot.app.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Views;

import uz.muloqot.app.R;

public class UserAlbumActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final uz.muloqot.app.ui.UserAlbumActivity target, Object source) {
    View view;
    view = finder.findById(source, android.R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '16908298' for field 'picturesList' was not found. If this field binding is optional add '@Optional'.");
    }
    // Unchecked cast: android.R.id.list must be a GridView here, or a ClassCastException follows.
    target.picturesList = (GridView) view;
    view = finder.findById(source, R.id.album_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689627' for field 'albumTitle' was not found. If this field binding is optional add '@Optional'.");
    }
    target.albumTitle = (TextView) view;
  }

  public static void reset(uz.muloqot.app.ui.UserAlbumActivity target) {
    target.picturesList = null;
    target.albumTitle = null;
  }
}
