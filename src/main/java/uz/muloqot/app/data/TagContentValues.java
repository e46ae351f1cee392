/*
 * Builds a one-column `ContentValues` holding a tag's display title, localized through the given
 * `Context` for mapped system tags.
 */
package uz.muloqot.app.data;

import android.content.ContentValues;
import android.content.Context;

public class TagContentValues {
    private static final String TITLE = "title";

    private TagContentValues() {
    }

    public static ContentValues from(Tag data, Context context) {
        ContentValues values = new ContentValues();
        String displayName = data.getDisplayName(context);
        values.put(TITLE, displayName);
        return values;
    }
}
