/*
 * Binds the thumbnail image and the delete button of one ThumbsListAdapter row. inject looks each
 * id up in source through the finder, throws IllegalStateException naming the missing field, and
 * casts the view to ImageView. reset nulls both fields again.
 */
package uz.muloqot.app.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Views;

import uz.muloqot.app.R;

public class ThumbsListAdapter$ThumbViewHolder$$ViewInjector {
  public static void inject(Views.Finder finder, final uz.muloqot.app.ui.ThumbsListAdapter.ThumbViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.thumbImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689742' for field 'thumb' was not found. If this field binding is optional add '@Optional'.");
    }
    // Unchecked cast: a non-ImageView under this id fails with ClassCastException.
    target.thumb = (ImageView) view;
    view = finder.findById(source, R.id.thumbDelete);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689749' for field 'delete' was not found. If this field binding is optional add '@Optional'.");
    }
    target.delete = (ImageView) view;
  }

  public static void reset(uz.muloqot.app.ui.ThumbsListAdapter.ThumbViewHolder target) {
    target.thumb = null;
    target.delete = null;
  }
}
