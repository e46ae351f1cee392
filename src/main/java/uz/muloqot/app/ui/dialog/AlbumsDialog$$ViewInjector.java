/*
 * Binds AlbumsDialog's views: inject first runs the AbsSingleSelectionDialog binding for
 * entriesList, then looks up the add-album button and throws IllegalStateException if it is
 * absent; reset clears the inherited field and then addAlbumButton.
 */
package uz.muloqot.app.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Views;

import uz.muloqot.app.R;

public class AlbumsDialog$$ViewInjector {
  public static void inject(Views.Finder finder, AlbumsDialog target, Object source) {
    AbsSingleSelectionDialog$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689630' for field 'addAlbumButton' was not found. If this field binding is optional add '@Optional'.");
    }
    target.addAlbumButton = (LinearLayout) view;
    
  }

  public static void reset(AlbumsDialog target) {
    AbsSingleSelectionDialog$$ViewInjector.reset(target);

    target.addAlbumButton = null;
  }
}
