/*
 * Binds AlbumPictureCommentsActivity's views from its content view. Each required id is looked up
 * through the finder, an IllegalStateException is thrown when one is absent, and the view is cast
 * into the matching field. The submit button is not stored; it only gets a click listener that
 * calls submitComment. reset nulls the three stored fields and leaves the listener on the submit
 * view in place.
 */
package uz.muloqot.app.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Views;

import uz.muloqot.app.R;

public class AlbumPictureCommentsActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final uz.muloqot.app.ui.AlbumPictureCommentsActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.swipe_refresh_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689658" + "' for field 'swipeRefreshLayout' was not found. If this field binding is optional add '@Optional'.");
    }
    // The cast assumes the view at this id is a SwipeRefreshLayout; any other widget type fails
    // here with a ClassCastException.
    target.swipeRefreshLayout = (SwipeRefreshLayout) view;

    view = finder.findById(source, R.id.comments);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689659" + "' for field 'commentsList' was not found. If this field binding is optional add '@Optional'.");
    }
    target.commentsList = (ListView) view;

    view = finder.findById(source, R.id.new_comment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689604" + "' for field 'newComment' was not found. If this field binding is optional add '@Optional'.");
    }
    target.newComment = (EditText) view;

    view = finder.findById(source, R.id.submit_comment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689605" + "' for method 'submitComment' was not found. If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // target is final so the anonymous listener can capture it; each click calls
          // submitComment on the activity.
          target.submitComment();
        }
      });
  }

  public static void reset(uz.muloqot.app.ui.AlbumPictureCommentsActivity target) {
    target.swipeRefreshLayout = null;
    target.commentsList = null;
    target.newComment = null;
  }
}
