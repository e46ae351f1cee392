/*
 * Binds each view field of a DatingFragment to the view with the matching id found under a source
 * object, and can clear those fields again. inject looks up six ids through the finder in a fixed
 * order and casts each result to the field's declared type. It stops with an IllegalStateException
 * at the first id that is not found, so fields assigned before that point stay set. reset nulls
 * the same six fields so the fragment no longer holds views from a discarded layout.
 */
package uz.muloqot.app.ui;

import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Views;

import uz.muloqot.app.R;

public class DatingFragment$$ViewInjector {
  /**
   * The finder decides how source is searched, so the same lookups serve any container passed as
   * source. Each cast assumes the layout gives the id a view of the field's type; a different type
   * throws ClassCastException.
   */
  public static void inject(Views.Finder finder, final uz.muloqot.app.ui.DatingFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.header_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689599' for field 'headerText' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.headerText = (TextView) view;
    }
    view = finder.findById(source, R.id.description);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689597' for field 'description' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.description = (TextView) view;
    }
    view = finder.findById(source, R.id.toggle);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689598' for field 'toggle' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.toggle = (ToggleButton) view;
    }
    // These two ids are platform ids rather than app ids, so the fragment's layout must declare
    // its tab host and tab strip with them.
    view = finder.findById(source, android.R.id.tabhost);
    if (view == null) {
      throw new IllegalStateException("Required view with id '16908306' for field 'tabHost' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.tabHost = (FragmentTabHost) view;
    }
    view = finder.findById(source, android.R.id.tabs);
    if (view == null) {
      throw new IllegalStateException("Required view with id '16908307' for field 'tabWidget' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.tabWidget = (TabWidget) view;
    }
    view = finder.findById(source, R.id.progress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689601' for field 'progress' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.progress = (ProgressBar) view;
    }
  }

  /**
   * Touches exactly the fields inject assigns and does no lookups, so it also works after an
   * inject that failed part way.
   */
  public static void reset(uz.muloqot.app.ui.DatingFragment target) {
    target.headerText = null;
    target.description = null;
    target.toggle = null;
    target.tabHost = null;
    target.tabWidget = null;
    target.progress = null;
  }
}
