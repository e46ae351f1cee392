/*
 * Fills one album row holder with its cover image, title and photo-count views, found under the
 * given row view through the Butter Knife finder. Any missing view throws IllegalStateException,
 * and the fields after it stay unset.
 */
package uz.muloqot.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import uz.muloqot.app.R;

public class AlbumsListActivity$AlbumsListAdapter$AlbumViewHolder$$ViewInjector {
  public static void inject(Views.Finder finder, final AlbumsListActivity.AlbumsListAdapter.AlbumViewHolder target, Object source) {
    View view;
    // Each cast assumes the layout has the matching widget type at that id; a different widget
    // type there fails with ClassCastException instead of the message below.
    view = finder.findById(source, R.id.albumCover);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689752' for field 'cover' was not found. If this field binding is optional add '@Optional'.");
    }
    target.cover = (ImageView) view;
    view = finder.findById(source, R.id.albumTitle);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689753' for field 'title' was not found. If this field binding is optional add '@Optional'.");
    }
    target.title = (TextView) view;
    view = finder.findById(source, R.id.photosCount);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689754' for field 'counter' was not found. If this field binding is optional add '@Optional'.");
    }
    target.counter = (TextView) view;
  }

  /**
   * Nulls all three references so the holder no longer points at the row's views.
   */
  public static void reset(AlbumsListActivity.AlbumsListAdapter.AlbumViewHolder target) {
    target.cover = null;
    target.title = null;
    target.counter = null;
  }
}
