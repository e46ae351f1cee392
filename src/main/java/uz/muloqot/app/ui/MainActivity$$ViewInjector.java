/*
 * Binds MainActivity's toolbar, tab strip and view pager from a view source, looking each id up
 * through the finder and casting it to the field's widget type. A missing view throws
 * IllegalStateException, and fields bound before it stay assigned. reset nulls all three fields.
 */
package uz.muloqot.app.ui;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Views;

import com.astuetz.PagerSlidingTabStrip;

import uz.muloqot.app.R;

public class MainActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final uz.muloqot.app.ui.MainActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.toolbar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689905"
          + "' for field 'toolbar' was not found. If this field binding is optional"
          + " add '@Optional'.");
    }
    target.toolbar = (Toolbar) view;
    view = finder.findById(source, R.id.tabs);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689897"
          + "' for field 'slidingTabLayout' was not found. If this field binding is optional"
          + " add '@Optional'.");
    }
    // The tabs id must resolve to a PagerSlidingTabStrip; any other widget type fails the cast
    // with ClassCastException.
    target.slidingTabLayout = (PagerSlidingTabStrip) view;
    view = finder.findById(source, R.id.viewpager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689898"
          + "' for field 'viewPager' was not found. If this field binding is optional"
          + " add '@Optional'.");
    }
    target.viewPager = (ViewPager) view;
  }

  public static void reset(uz.muloqot.app.ui.MainActivity target) {
    target.toolbar = null;
    target.slidingTabLayout = null;
    target.viewPager = null;
  }
}
