/*
 * Builds `ContentValues` that link an uploaded file's id and type to an album id. For a null
 * upload the result is empty, and even the album id is left out.
 */
package uz.muloqot.app.data;

import android.content.ContentValues;

import uz.muloqot.app.data.model.FileUpload;

public class UploadedPictContentValues {
    private static final String ALBUM_ID = "album_id";
    private static final String PICT_ID = "pict_id";
    private static final String PICT_TYPE = "pict_type";

    private UploadedPictContentValues() {
    }

    public static ContentValues from(long albumId, FileUpload data) {
        ContentValues values = new ContentValues();
        if (data != null) {
            values.put(ALBUM_ID, albumId);
            values.put(PICT_ID, data.id);
            values.put(PICT_TYPE, data.type);
        }
        return values;
    }
}
