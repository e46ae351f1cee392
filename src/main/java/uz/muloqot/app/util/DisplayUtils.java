/*
 * Reports the default display's width and height in pixels as an unmodifiable map keyed by
 * SCREEN_WIDTH and SCREEN_HEIGHT, so callers can read the entries but any put throws
 * UnsupportedOperationException.
 */
package uz.muloqot.app.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DisplayUtils {

    public static final String SCREEN_HEIGHT = "uz.muloqot.app.util.DisplayUtils.dimension.height";
    public static final String SCREEN_WIDTH = "uz.muloqot.app.util.DisplayUtils.dimension.width";

    @SuppressWarnings({"deprecation", "unused"})
    public static Map<String, Integer> getDisplayDimensions(Context ctx) {
        final Map<String, Integer> dimensions = new HashMap<>(2);
        final WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        final int width;
        final int height;
        // Display.getSize exists from API 13, HONEYCOMB_MR2; older releases fall back to the
        // deprecated getWidth and getHeight, which the warning suppression covers.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            final Point point = new Point();
            display.getSize(point);
            width = point.x;
            height = point.y;
        } else {
            width = display.getWidth();
            height = display.getHeight();
        }
        dimensions.put(SCREEN_WIDTH, width);
        dimensions.put(SCREEN_HEIGHT, height);
        return Collections.unmodifiableMap(dimensions);
    }
}
