/*
 * Flattens an `AlbumPicture` into a `ContentValues` row of id, size, URL and description. The
 * album id is added only when the picture has an album, and the like and comment counts only when
 * it has stats, so those columns are absent otherwise. A null picture yields an empty
 * `ContentValues`.
 */
package uz.muloqot.app.data;

import android.content.ContentValues;

import timber.log.Timber;

import uz.muloqot.app.data.model.AlbumPicture;
import uz.muloqot.app.data.model.AlbumPictureMeta;

public class AlbumPictContentValues {
    private static final String ALBUM_ID = "album_id";
    private static final String PICT_ID = "pict_id";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String URL = "url";
    private static final String DESCRIPTION = "description";
    private static final String LIKES = "likes_count";
    private static final String COMMENTS = "comments_count";

    private AlbumPictContentValues() {
    }

    public static ContentValues from(AlbumPicture data) {
        ContentValues values = new ContentValues();
        // A null picture returns an empty set instead of throwing.
        if (data != null) {
            values.put(PICT_ID, data.getId());
            values.put(WIDTH, data.getWidth());
            values.put(HEIGHT, data.getHeight());
            values.put(URL, data.getUrl());
            values.put(DESCRIPTION, data.getDescription());
            if (data.hasAlbum()) {
                values.put(ALBUM_ID, data.getAlbum().getId());
            }
            if (data.hasStats()) {
                AlbumPictureMeta stats = data.getStats();
                values.put(LIKES, stats.getLikes());
                values.put(COMMENTS, stats.getComments());
            }

            // Logs the full column set at debug level through `Timber`.
            Timber.d("VALS %s", values.toString());
        }
        return values;
    }
}
