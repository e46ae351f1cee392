/*
 * Binds the three child views of an AlbumItem by id from the given source, throwing
 * IllegalStateException with the field name if any is missing. reset() sets all three fields back
 * to null.
 */
package uz.muloqot.app.ui.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import uz.muloqot.app.R;

public class AlbumItem$$ViewInjector {
  /**
   * Each lookup is checked before the cast, and fields bound before a failing lookup stay set.
   */
  public static void inject(Views.Finder finder, final uz.muloqot.app.ui.layout.AlbumItem target, Object source) {
    View view;
    view = finder.findById(source, R.id.albumCover);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689752' for field 'albumCover' was not found. If this field binding is optional add '@Optional'.");
    }
    target.albumCover = (ImageView)view;
    view = finder.findById(source, R.id.albumTitle);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689753' for field 'albumTitle' was not found. If this field binding is optional add '@Optional'.");
    }
    target.albumTitle = (TextView)view;
    view = finder.findById(source, R.id.photosCount);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689754' for field 'photosCount' was not found. If this field binding is optional add '@Optional'.");
    }
    target.photosCount = (TextView)view;
  }

  public static void reset(uz.muloqot.app.ui.layout.AlbumItem target) {
    target.albumCover = null;
    target.albumTitle = null;
    target.photosCount = null;
  }
}
