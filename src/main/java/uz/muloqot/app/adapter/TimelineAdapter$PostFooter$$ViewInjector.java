/*
 * Binds a PostFooter's fields and click handlers to views that a Views.Finder locates in a source,
 * and clears those fields again. inject looks up the stats, like, comment and share views by
 * resource id. The first three are required: a missing one throws IllegalStateException naming the
 * field or method. Share is optional and gets a listener only when it exists. Each listener
 * forwards the click to the matching method on the final target, and reset nulls the four view
 * fields.
 */
package uz.muloqot.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Views;

import uz.muloqot.app.R;

public class TimelineAdapter$PostFooter$$ViewInjector {
  public static void inject(Views.Finder finder, final TimelineAdapter.PostFooter target, Object source) {
    View view;
    view = finder.findById(source, R.id.stats);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689714' for field 'stats' was not found. If this field binding is optional add '@Optional'.");
    }
    target.stats = (TextView) view;
    view = finder.findById(source, R.id.like);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689715' for field 'btnLike' was not found. If this field binding is optional add '@Optional'.");
    }
    target.btnLike = view;
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689715' for method 'onLikeButtonClick' was not found. If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View v
        ) {
          target.onLikeButtonClick();
        }
      });
    view = finder.findById(source, R.id.comment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689716' for field 'btnComment' was not found. If this field binding is optional add '@Optional'.");
    }
    target.btnComment = view;
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689716' for method 'onCommentButtonClick' was not found. If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View v
        ) {
          target.onCommentButtonClick();
        }
      });
    // With no share view in the layout, btnShare stays null and no listener is set; fill checks
    // for that null before using it.
    view = finder.findById(source, R.id.share);
    target.btnShare = view;
    if (view != null) {
      view.setOnClickListener(
        new View.OnClickListener() {
          public void onClick(
            View v
          ) {
            target.onShareButtonClick();
          }
        });
    }
  }

  /**
   * Only the field references are dropped; listeners already set on the views stay attached to
   * them.
   */
  public static void reset(TimelineAdapter.PostFooter target) {
    target.stats = null;
    target.btnLike = null;
    target.btnComment = null;
    target.btnShare = null;
  }
}
