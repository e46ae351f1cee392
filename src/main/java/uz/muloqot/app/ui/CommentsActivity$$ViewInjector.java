/*
 * Connects CommentsActivity to its layout. inject finds each view through the supplied finder,
 * stores it in the matching activity field, and routes the submit button's clicks to
 * submitComment. Every lookup here is mandatory, so a layout lacking any of the four ids fails at
 * once with an IllegalStateException that names the id and the field or method. reset clears the
 * three stored fields.
 */
package uz.muloqot.app.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Views;

import uz.muloqot.app.R;

/**
 * A View Injector used to access the views in {@link uz.muloqot.app.ui.CommentsActivity}
 *
 */
public class CommentsActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final uz.muloqot.app.ui.CommentsActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.swipe_refresh_layout);
    // Failing here stops a missing view from surfacing later as a null field at its first use.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.swipe_refresh_layout + "' for field 'swipeRefreshLayout' was not found. If this field binding is optional add '@Optional'.");
    }
    target.swipeRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) view;

    view = finder.findById(source, R.id.comments);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.comments + "' for field 'commentsList' was not found. If this field binding is optional add '@Optional'.");
    }
    target.commentsList = (android.widget.ListView) view;

    view = finder.findById(source, R.id.new_comment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.new_comment + "' for field 'newComment' was not found. If this field binding is optional add '@Optional'.");
    }
    target.newComment = (android.widget.EditText) view;

    view = finder.findById(source, R.id.submit_comment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.submit_comment + "' for method 'submitComment' was not found. If this method binding is optional add '@Optional'.");
    }
    // The submit button is not stored and only its click is routed to the activity. reset
    // therefore has nothing to clear for it, and the listener stays attached.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.submitComment();
        }
      });
  }

  public static void reset(uz.muloqot.app.ui.CommentsActivity target) {
    target.swipeRefreshLayout = null;
    target.commentsList = null;
    target.newComment = null;
  }
}
