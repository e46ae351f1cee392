/*
 * Inflates the given layout resource without a parent, so nothing is attached.
 */
package uz.muloqot.app.util;

import android.view.LayoutInflater;
import android.view.View;

public class FragmentUtils {

    public static View createView(LayoutInflater inflater, int ui) {
        return inflater.inflate(ui, null);
    }
}
