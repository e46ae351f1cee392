/*
 * Binds TimelineFragment's view fields and two click handlers to views inside an inflated layout.
 * inject looks up each id through the Finder in source, casts the view to its field's type and
 * stores it. For a missing id it throws IllegalStateException naming the id and the field or
 * method. It also wires the new_stories and refresh_button clicks to onNewStoriesButtonClick and
 * refresh. reset sets the view fields back to null but leaves the click listeners on their views.
 */
package uz.muloqot.app.ui.fragment;

import android.view.View;

import butterknife.Views;

// Traditional Butter Knife code generation.
public class TimelineFragment$$ViewInjector {
  /**
   * In TimelineFragment, source is the inflated root passed to Views.inject. The lookups run in a
   * fixed order, and a view of the wrong type fails at its cast with ClassCastException.
   */
  public static void inject(Views.Finder finder, final uz.muloqot.app.ui.fragment.TimelineFragment target, Object source) {
    // One local is reused for every lookup, and each lookup overwrites it.
    View view;
    view = finder.findById(source, uz.muloqot.app.R.id.empty);
    if (view == null) {
      // The first missing id ends inject, so the fields bound before it stay set and the later
      // ones stay null.
      throw new IllegalStateException("Required view with id '" + uz.muloqot.app.R.id.empty + "' for field 'empty' was not found. If this field binding is optional add '@Optional'.");
    }
    target.empty = (android.widget.TextView) view;
    view = finder.findById(source, uz.muloqot.app.R.id.progress_bar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + uz.muloqot.app.R.id.progress_bar + "' for field 'progressBar' was not found. If this field binding is optional add '@Optional'.");
    }
    // The casts are unchecked up front, so the layout must declare each id with a compatible
    // widget class.
    target.progressBar = (android.widget.ProgressBar) view;
    view = finder.findById(source, uz.muloqot.app.R.id.swipe_refresh_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + uz.muloqot.app.R.id.swipe_refresh_layout + "' for field 'swipeRefreshLayout' was not found. If this field binding is optional add '@Optional'.");
    }
    target.swipeRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) view;
    view = finder.findById(source, uz.muloqot.app.R.id.timeline);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + uz.muloqot.app.R.id.timeline + "' for field 'timeline' was not found. If this field binding is optional add '@Optional'.");
    }
    target.timeline = (android.widget.ListView) view;
    view = finder.findById(source, uz.muloqot.app.R.id.fab);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + uz.muloqot.app.R.id.fab + "' for field 'fab' was not found. If this field binding is optional add '@Optional'.");
    }
    // The fab field needs the floating-actions menu type because the fragment calls collapse on
    // it.
    target.fab = (net.i2p.android.ext.floatingactionbutton.FloatingActionsMenu) view;
    view = finder.findById(source, uz.muloqot.app.R.id.text_post);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + uz.muloqot.app.R.id.text_post + "' for field 'textPost' was not found. If this field binding is optional add '@Optional'.");
    }
    // textPost, fromCamera and fromGallery are kept as plain View because the fragment only sets
    // click listeners on them.
    target.textPost = (android.view.View) view;
    view = finder.findById(source, uz.muloqot.app.R.id.from_camera);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + uz.muloqot.app.R.id.from_camera + "' for field 'fromCamera' was not found. If this field binding is optional add '@Optional'.");
    }
    target.fromCamera = (android.view.View) view;
    view = finder.findById(source, uz.muloqot.app.R.id.from_gallery);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + uz.muloqot.app.R.id.from_gallery + "' for field 'fromGallery' was not found. If this field binding is optional add '@Optional'.");
    }
    target.fromGallery = (android.view.View) view;
    view = finder.findById(source, uz.muloqot.app.R.id.new_stories_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + uz.muloqot.app.R.id.new_stories_layout + "' for field 'newStoriesLayout' was not found. If this field binding is optional add '@Optional'.");
    }
    target.newStoriesLayout = (android.view.ViewGroup) view;
    view = finder.findById(source, uz.muloqot.app.R.id.new_stories);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + uz.muloqot.app.R.id.new_stories + "' for field 'newStoriesButton' was not found. If this field binding is optional add '@Optional'.");
    }
    target.newStoriesButton = (android.widget.Button) view;
    // new_stories is looked up a second time for the click binding, and its error message names
    // the method instead of the field.
    view = finder.findById(source, uz.muloqot.app.R.id.new_stories);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + uz.muloqot.app.R.id.new_stories + "' for method 'onNewStoriesButtonClick' was not found. If this method binding is optional add '@Optional'.");
    }
    // The clicked view p0 is ignored, and the listener just forwards to the fragment. target is
    // final so the anonymous class can capture it.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // onNewStoriesButtonClick hides the banner and jumps the list to the top.
          target.onNewStoriesButtonClick();
        }
      }
    );
    view = finder.findById(source, uz.muloqot.app.R.id.main_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + uz.muloqot.app.R.id.main_view + "' for field 'mainView' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mainView = (android.view.View) view;
    view = finder.findById(source, uz.muloqot.app.R.id.empty_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + uz.muloqot.app.R.id.empty_view + "' for field 'emptyView' was not found. If this field binding is optional add '@Optional'.");
    }
    target.emptyView = (android.view.View) view;
    // refresh_button has no field, only this click binding, so reset has nothing to clear for it.
    view = finder.findById(source, uz.muloqot.app.R.id.refresh_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + uz.muloqot.app.R.id.refresh_button + "' for method 'refresh' was not found. If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // refresh forwards to the fragment's OnRefreshClickListener if one is set, and does
          // nothing otherwise.
          target.refresh();
        }
      }
    );
  }

  /**
   * Only the twelve view fields are cleared. The listeners set during inject stay on their views
   * and still hold a reference to target.
   */
  public static void reset(uz.muloqot.app.ui.fragment.TimelineFragment target) {
    target.empty = null;
    target.progressBar = null;
    target.swipeRefreshLayout = null;
    target.timeline = null;
    target.fab = null;
    target.textPost = null;
    target.fromCamera = null;
    target.fromGallery = null;
    target.newStoriesLayout = null;
    target.newStoriesButton = null;
    target.mainView = null;
    target.emptyView = null;
  }
}
