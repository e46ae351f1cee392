/*
 * Downsamples images from a content Uri, a file or a Bitmap by powers of two, and can hand the
 * result back as an in-memory JPEG stream. Each source is read twice, one stream to measure the
 * bounds and one to decode, because the first decode consumes its stream; the size limits passed
 * by callers set the sample factor.
 */
package uz.muloqot.app.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class Images {

    private static Bitmap scaleFromInputStream(InputStream is1, InputStream is2, int MAX_W, int MAX_H) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is1, null, options);

        // Calculate inSampleSize
        int W = options.outWidth, H = options.outHeight;
        options.inSampleSize = 1;

        if (W > MAX_W || H > MAX_H) {
            final int halfWidth = W / 2;
            final int halfHeight = H / 2;
            // Doubles the factor while half the size, divided by it, still exceeds both limits.
            // For 4000×3000 with limits of 1000×1000 the halves are 2000×1500: factor 1 passes,
            // factor 2 fails on 1000, so the decoded image is 2000×1500.
            while ((halfWidth / options.inSampleSize) > MAX_W &&
                    (halfHeight / options.inSampleSize) > MAX_H) {
                options.inSampleSize *= 2;
            }
        }
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeStream(is2, null, options);
    }

    public static Bitmap scaleBitmap(ContentResolver cs, Uri uri, int w, int h) throws FileNotFoundException {
        // Both streams are closed in finally even if the second open throws, because closeQuietly
        // skips a null stream.
        InputStream is1 = cs.openInputStream(uri), is2 = null;
        try {
            is2 = cs.openInputStream(uri);
            return scaleFromInputStream(is1, is2, w, h);
        } finally {
            closeQuietly(is1);
            closeQuietly(is2);
        }
    }

    private static void closeQuietly(InputStream is) {
        if (is == null) return;
        try {
            is.close();
        } catch (IOException ignored) {
        }
    }

    public static InputStream scaleImageFile(File image, int w, int h) throws FileNotFoundException {
        InputStream is1 = new FileInputStream(image), is2 = null;
        try {
            is2 = new FileInputStream(image);
            return bitmapToInputStream(scaleFromInputStream(is1, is2, w, h));
        } finally {
            closeQuietly(is1);
            closeQuietly(is2);
        }
    }

    public static InputStream scaleImageUri(ContentResolver cs, Uri uri, int w, int h) throws FileNotFoundException {
        return bitmapToInputStream(scaleBitmap(cs, uri, w, h));
    }

    /**
     * The bitmap is compressed to JPEG twice to supply the two streams, then the scaled result is
     * compressed once more.
     */
    public static InputStream scaleBitmap(Bitmap bmp, int w, int h) {
        return bitmapToInputStream(scaleFromInputStream(
                bitmapToInputStream(bmp),
                bitmapToInputStream(bmp), w, h
        ));
    }

    /**
     * Compresses at JPEG quality 80 into a byte array and returns a stream over it, so the whole
     * image is held in memory and any transparency is lost.
     */
    public static InputStream bitmapToInputStream(Bitmap bmp) {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        //noinspection ConstantConditions
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        final byte[] imgBytes = bos.toByteArray();
        return new ByteArrayInputStream(imgBytes);
    }

}
