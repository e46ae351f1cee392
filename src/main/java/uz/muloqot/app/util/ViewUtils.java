/*
 * Reads image sizes without decoding pixels, gives the default display's width in pixels, and
 * solves a proportion for its missing term. The dimension methods return a two-entry map keyed by
 * VIEW_WIDTH and VIEW_HEIGHT.
 */
package uz.muloqot.app.util;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class ViewUtils {
  public static final String VIEW_WIDTH = "uz.muloqot.app.util.ViewUtils.dimension.width";
  public static final String VIEW_HEIGHT = "uz.muloqot.app.util.ViewUtils.dimension.height";

  public static Map<String, Integer> getBitmapDimensions(String file) {
    Map<String, Integer> dimensions = new HashMap<>(2);

    BitmapFactory.Options o = new BitmapFactory.Options();
    // With inJustDecodeBounds set, only outWidth and outHeight are filled and no bitmap is
    // allocated. If the file cannot be decoded, both are -1.
    o.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(file, o);

    dimensions.put(VIEW_WIDTH, o.outWidth);
    dimensions.put(VIEW_HEIGHT, o.outHeight);

    return dimensions;
  }

  public static Map<String, Integer> getBitmapDimensions(InputStream is) {
    Map<String, Integer> dimensions = new HashMap<>(2);

    BitmapFactory.Options o = new BitmapFactory.Options();
    o.inJustDecodeBounds = true;
    // The stream is read forward and left open, so the caller closes it and needs a fresh stream
    // to decode the image itself.
    BitmapFactory.decodeStream(is, null, o);

    Timber.d("width: %d, height: %d, image: %s", o.outWidth, o.outHeight, "is");

    dimensions.put(VIEW_WIDTH, o.outWidth);
    dimensions.put(VIEW_HEIGHT, o.outHeight);

    return dimensions;
  }

  public static int getScreenWidth(Activity activity) {
    DisplayMetrics displaymetrics = new DisplayMetrics();

    activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

    return displaymetrics.widthPixels;
  }

  /**
   * Finds the missing (null) term of the proportion chk1 : mn1 = chk2 : mn2 using integer
   * arithmetic. Returns 0 when no term is null.
   */
  public static float fourthProportional(Integer chk1, Integer mn1, Integer chk2, Integer mn2) {
    if (chk1 == null) {
      // The division is done in integers before the conversion to float. With mn1 3, chk2 5 and
      // mn2 2 the result is 15 / 2 = 7, returned as 7.0 rather than 7.5. A zero divisor throws
      // ArithmeticException.
      return mn1 * chk2 / mn2;
    } else if (mn1 == null) {
      return chk1 * mn2 / chk2;
    } else if (chk2 == null) {
      return chk1 * mn2 / mn1;
    } else if (mn2 == null) {
      return mn1 * chk2 / chk1;
    } else {
      return 0;
    }
  }
}
