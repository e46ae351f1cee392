/*
 * Binds a PostFooter's like, comment and share buttons to views looked up in the source through
 * the finder, and routes each button's clicks to the footer's matching handler. Like and comment
 * are required: if either view is missing, an IllegalStateException is thrown before its field or
 * listener is set. Share may be absent, in which case btnShare is left null and no listener is
 * attached. reset clears all three button fields.
 */
package uz.muloqot.app.adapter;

import android.view.View;
import android.widget.Button;

import butterknife.Views;

import uz.muloqot.app.R;

public class TanlovPostAdapter$PostFooter$$ViewInjector {
  public static void inject(Views.Finder finder, final TanlovPostAdapter.PostFooter target, Object source) {
    View view;
    // Each lookup overwrites the single view variable, so a button's field and listener must be
    // set before the next findById call.
    view = finder.findById(source, R.id.like);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689715' for field 'btnLike' was not found. If this field binding is optional add '@Optional'.");
    }
    target.btnLike = (Button) view;
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689715' for method 'onLikeButtonClick' was not found. If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onLikeButtonClick();
        }
      });
    view = finder.findById(source, R.id.comment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689716' for field 'btnComment' was not found. If this field binding is optional add '@Optional'.");
    }
    target.btnComment = (Button) view;
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689716' for method 'onCommentButtonClick' was not found. If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onCommentButtonClick();
        }
      });
    // The share lookup has no throw, so a null result is stored in the field unchanged; this is
    // why fill and the listener code test for null.
    view = finder.findById(source, R.id.share);
    target.btnShare = (Button) view;
    if (view != null) {
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(
            View p0
          ) {
            target.onShareButtonClick();
          }
        });
    }
  }

  /**
   * Only the three field references are cleared; any listeners already set on the views stay
   * attached.
   */
  public static void reset(TanlovPostAdapter.PostFooter target) {
    target.btnLike = null;
    target.btnComment = null;
    target.btnShare = null;
  }
}
