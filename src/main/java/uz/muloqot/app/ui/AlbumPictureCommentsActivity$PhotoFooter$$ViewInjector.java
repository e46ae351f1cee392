/*
 * Binds PhotoFooter's views from the inflated feed item passed as source. stats and like must
 * exist or an IllegalStateException is thrown, while share is stored as found and may be null. The
 * like view is both stored and wired to onLikeButtonClick. reset nulls all three fields.
 */
package uz.muloqot.app.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Views;

import uz.muloqot.app.R;

public class AlbumPictureCommentsActivity$PhotoFooter$$ViewInjector {
  public static void inject(Views.Finder finder, final uz.muloqot.app.ui.AlbumPictureCommentsActivity.PhotoFooter target, Object source) {
    View view;
    view = finder.findById(source, R.id.stats);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689714" + "' for field 'stats' was not found. If this field binding is optional add '@Optional'.");
    }
    target.stats = (TextView) view;

    view = finder.findById(source, R.id.like);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689715" + "' for field 'like' was not found. If this field binding is optional add '@Optional'.");
    }
    target.like = view;

    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689715" + "' for method 'onLikeButtonClick' was not found. If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onLikeButtonClick();
        }
      });

    view = finder.findById(source, R.id.share);
    // There is no null check here because share is the one binding marked @Optional; PhotoFooter's
    // constructor hides it only when it is non-null.
    target.share = view;
  }

  public static void reset(uz.muloqot.app.ui.AlbumPictureCommentsActivity.PhotoFooter target) {
    target.stats = null;
    target.like = null;
    target.share = null;
  }
}
