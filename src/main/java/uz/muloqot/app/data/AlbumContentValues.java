/*
 * Converts an `Album` into a `ContentValues` row under the columns `album_id`, `title`, `type` and
 * `is_system`; `data` must not be null.
 */
package uz.muloqot.app.data;

import android.content.ContentValues;

import uz.muloqot.app.data.model.Album;

public class AlbumContentValues {
    private static final String ALBUM_ID = "album_id";
    private static final String TITLE = "title";
    private static final String TYPE = "type";
    private static final String IS_SYSTEM = "is_system";

    private AlbumContentValues() {
    }

    public static ContentValues from(Album data) {
        ContentValues values = new ContentValues();
        values.put(ALBUM_ID, data.getId());
        values.put(TITLE, data.getTitle());
        values.put(TYPE, data.getType());
        // The boolean is stored as the integer 1 or 0.
        values.put(IS_SYSTEM, data.isSystem() ? 1 : 0);
        return values;
    }
}
