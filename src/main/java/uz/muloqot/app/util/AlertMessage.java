/*
 * Shows toast messages, given as text or as a string resource id, for a short or long duration at
 * the top, center or bottom of the screen, all built from the context passed in.
 */
package uz.muloqot.app.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class AlertMessage {

    public static final int TOP = 1;
    public static final int CENTER = 2;
    public static final int BOTTOM = 3;

    private Context context;

    public AlertMessage(Context context) {
        this.context = context;
    }

    private void show(String message, int duration, int position) {
        Toast alert = Toast.makeText(context, message, duration);
        // Zero offsets place the toast flush at the chosen gravity.
        alert.setGravity(getPosition(position), 0, 0);
        alert.show();
    }

    public void showShort(String message, int position) {
        show(message, Toast.LENGTH_SHORT, position);
    }

    public void showShort(int messageId, int position) {
        showShort(context.getString(messageId), position);
    }

    public void showLong(String message, int position) {
        show(message, Toast.LENGTH_LONG, position);
    }

    public void showLong(int messageId, int position) {
        showLong(context.getString(messageId), position);
    }

    /**
     * Maps the TOP, CENTER and BOTTOM constants to Gravity values; any other number, such as 0 or
     * 7, falls to the default and centers the toast.
     */
    private static int getPosition(int position) {
        final int p;
        switch (position) {
            case TOP:
                p = Gravity.TOP;
                break;
            case BOTTOM:
                p = Gravity.BOTTOM;
                break;
            default:
                p = Gravity.CENTER;
        }
        return p;
    }
}
