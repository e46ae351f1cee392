/*
 * Binds NewPostActivity's views and click handlers from a view source in one pass. inject looks up
 * each id through the given finder and stops with an IllegalStateException naming the field or
 * method when a required view is missing. Otherwise it casts the view to the field's type and
 * stores it on the target. Four ids also get a click listener that forwards to a no-argument
 * handler on the target, and the last id is used only for its listener and is stored in no field.
 * reset clears the seven view fields but does not touch the listeners.
 */
package uz.muloqot.app.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Views;

public class NewPostActivity$$ViewInjector {
  /**
   * source is whatever the finder knows how to search, such as an activity or a view; target is
   * the activity whose fields and handlers are wired.
   */
  public static void inject(Views.Finder finder, final uz.muloqot.app.ui.NewPostActivity target, Object source) {
    // One variable is reused for every lookup, so each listener must be attached before the next
    // findById replaces the view.
    View view;
    // A missing view is fatal: the exception stops binding before any later field is set, leaving
    // the target partly bound.
    view = finder.findById(source, 2131689905);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689905' for field 'toolbar' was not found. If this field binding is optional add '@Optional'.");
    }
    // The cast assumes a Toolbar sits at this id; any other widget type throws a
    // ClassCastException here instead of the IllegalStateException above.
    target.toolbar = (Toolbar) view;
    view = finder.findById(source, 2131689657);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689657' for field 'content' was not found. If this field binding is optional add '@Optional'.");
    }
    target.content = (EditText) view;
    view = finder.findById(source, 2131689802);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689802' for field 'images' was not found. If this field binding is optional add '@Optional'.");
    }
    target.images = (RecyclerView) view;
    view = finder.findById(source, 2131689800);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689800' for field 'albumInfo' was not found. If this field binding is optional add '@Optional'.");
    }
    // albumInfo is kept as a plain View, so no cast is needed and any widget type is accepted.
    target.albumInfo = view;
    view = finder.findById(source, 2131689801);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689801' for field 'albumTitle' was not found. If this field binding is optional add '@Optional'.");
    }
    // The same view is both the albumTitle field and the click target for onAlbumSelectionClick,
    // so tapping the album label opens the album picker.
    target.albumTitle = (TextView) view;
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689801' for method 'onAlbumSelectionClick' was not found. If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // The clicked view is dropped, because the handler takes no arguments.
          target.onAlbumSelectionClick();
        }
      });
    view = finder.findById(source, 2131689624);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689624' for field 'cameraButton' was not found. If this field binding is optional add '@Optional'.");
    }
    // cameraButton and galleryButton follow the same pattern: stored first, then wired to their
    // add-image handlers.
    target.cameraButton = view;
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689624' for method 'onAddFromCameraClick' was not found. If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onAddFromCameraClick();
        }
      });
    view = finder.findById(source, 2131689625);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689625' for field 'galleryButton' was not found. If this field binding is optional add '@Optional'.");
    }
    target.galleryButton = view;
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689625' for method 'onAddFromGalleryClick' was not found. If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onAddFromGalleryClick();
        }
      });
    // This id has no field; it is looked up only to route clicks to accessLevelClick.
    view = finder.findById(source, 2131689804);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689804' for method 'accessLevelClick' was not found. If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.accessLevelClick();
        }
      });
  }

  /**
   * Only the view fields are nulled; the click listeners stay on the views and still reference the
   * target.
   */
  public static void reset(uz.muloqot.app.ui.NewPostActivity target) {
    target.toolbar = null;
    target.content = null;
    target.images = null;
    target.albumInfo = null;
    target.albumTitle = null;
    target.cameraButton = null;
    target.galleryButton = null;
  }
}
