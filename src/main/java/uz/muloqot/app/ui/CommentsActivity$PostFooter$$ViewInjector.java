/*
 * Binds the footer views of a post into a PostFooter holder. The stats text and the like button
 * are required, and a missing one throws IllegalStateException. The comment and share views are
 * optional, so their fields may stay null, and the share click is wired only when that view
 * exists. reset nulls all four fields.
 */
package uz.muloqot.app.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Views;

import uz.muloqot.app.R;

/**
 * A View Injector used to access the views in {@link uz.muloqot.app.ui.CommentsActivity.PostFooter}
 *
 */
public class CommentsActivity$PostFooter$$ViewInjector {
  public static void inject(Views.Finder finder, final uz.muloqot.app.ui.CommentsActivity.PostFooter target, Object source) {
    View view;
    view = finder.findById(source, R.id.stats);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.stats + "' for field 'stats' was not found. If this field binding is optional add '@Optional'.");
    }
    target.stats = (android.widget.TextView) view;

    view = finder.findById(source, R.id.like);
    target.btnLike = view;
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.like + "' for method 'onLikeButtonClick' was not found. If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          // The clicked view is passed on so the handler can disable that same button while its
          // request runs.
          target.onLikeButtonClick(v);
        }
      });

    // This view gets no listener and no null check; it only shows a selected state, which
    // PostFooter.fill sets.
    view = finder.findById(source, R.id.comment);
    target.btnComment = view;

    view = finder.findById(source, R.id.share);
    target.btnShare = view;
    if (view != null) {
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            android.view.View v
          ) {
            target.onShareButtonClick();
          }
        });
    }
  }

  public static void reset(uz.muloqot.app.ui.CommentsActivity.PostFooter target) {
    target.stats = null;
    target.btnLike = null;
    target.btnComment = null;
    target.btnShare = null;
  }
}
