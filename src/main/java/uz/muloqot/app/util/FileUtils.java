package uz.muloqot.app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

@SuppressWarnings("unused")
public class FileUtils {

    private static final String DATA_COL = MediaStore.MediaColumns.DATA;

    private FileUtils() {
    }

    public static String getAbsolutePath(Context ctx, Uri uri) {
        String ret;
        if (uri.getScheme().equals("content")) {
            final String[] proj = new String[]{DATA_COL};
            final Cursor cursor = ctx.getContentResolver().query(
                    uri, proj, null, null, null);
            try {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider lacks
                // the column, and the finally block still closes the cursor.
                final int idx = cursor.getColumnIndexOrThrow(DATA_COL);
                cursor.moveToFirst();
                ret = cursor.getString(idx);
            } finally {
                cursor.close();
            }
        } else {
            ret = uri.getPath();
        }
        return ret;
    }
}
