/*
 * Helpers for TextView compound drawables, share counters and ListView adapters. The resource
 * overloads load a drawable at its intrinsic size and pass it to the overloads that set bounds.
 * Each setter replaces all four compound drawables, so only one side shows at a time.
 */
package uz.muloqot.app.util;

import android.graphics.drawable.Drawable;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import uz.muloqot.app.R;
import uz.muloqot.app.data.model.TimelinePost;

public class ViewHelper {

  public static void setLeftDrawable(TextView v, int resId) {
    Drawable drawable = v.getResources().getDrawable(resId);
    int width = drawable.getIntrinsicWidth();
    int height = drawable.getIntrinsicHeight();
    setLeftDrawable(v, drawable, width, height);
  }

  public static void setRightDrawable(TextView v, int resId) {
    Drawable drawable = v.getResources().getDrawable(resId);
    int width = drawable.getIntrinsicWidth();
    int height = drawable.getIntrinsicHeight();
    setRightDrawable(v, drawable, width, height);
  }

  public static void setLeftDrawable(TextView v, Drawable d, int size) {
    setLeftDrawable(v, d, size, size);
  }

  public static void setLeftDrawable(TextView v, Drawable d, int width, int height) {
    // setCompoundDrawables draws with the drawable's existing bounds, so they are set first; with
    // empty bounds nothing is drawn.
    d.setBounds(0, 0, width, height);
    v.setCompoundDrawables(d, null, null, null);
  }

  public static void setRightDrawable(TextView v, Drawable d, int width, int height) {
    d.setBounds(0, 0, width, height);
    v.setCompoundDrawables(null, null, d, null);
  }

  public static void removeDrawables(TextView v) {
    v.setCompoundDrawables(null, null, null, null);
  }

  public static void setShares(TextView v, TimelinePost post) {
    TimelinePost.Stats stats;
    // When originStats is present it takes the place of the post's own stats for both the count
    // and the icon.
    if (post.data.originStats != null) {
      stats = post.data.originStats;
    } else {
      stats = post.stats;
    }
    setQuantityText(v, stats.shares);
    // The pressed icon marks a post the user has shared, meaning userShares is above zero.
    setLeftDrawable(v, stats.userShares > 0 ? R.drawable.ic_share_pressed : R.drawable.ic_share);
  }

  public static void setQuantityText(TextView v, int count) {
    // A count of zero or below shows empty text rather than a number.
    v.setText(count > 0 ? String.valueOf(count) : "");
  }

  public static <T extends ListAdapter> T getAdapter(ListView lv) {
    ListAdapter a = lv.getAdapter();
    // ListView wraps its adapter in HeaderViewListAdapter once headers or footers are added, so
    // the inner adapter is returned. A wrong T fails with ClassCastException at the caller's
    // assignment.
    if (a instanceof HeaderViewListAdapter) {
      a = ((HeaderViewListAdapter) a).getWrappedAdapter();
    }
    //noinspection unchecked
    return (T) a;
  }
}
