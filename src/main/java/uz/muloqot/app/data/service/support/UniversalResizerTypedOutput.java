/*
 * Supplies an image as a Retrofit request body from a content Uri, a Bitmap or a File. On each
 * write it passes the image to Images with 1000 by 1000 as the scaling arguments. Scaling runs
 * inside writeTo, so it happens on the thread that writes the request body.
 */
package uz.muloqot.app.data.service.support;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import retrofit.mime.TypedOutput;

import uz.muloqot.app.util.Images;

public class UniversalResizerTypedOutput implements TypedOutput {

    /**
     * Also picks the file name extension reported to the server.
     */
    private final String mimeType;

    private Bitmap bitmap;
    private ContentResolver resolver;
    private Uri uri;
    private InputStream inputStream;
    private File file;

    public UniversalResizerTypedOutput(ContentResolver resolver, Uri uri,
                                       String mimeType) {
        this.resolver = resolver;
        this.uri = uri;
        this.mimeType = mimeType;
    }

    public UniversalResizerTypedOutput(Bitmap bitmap, String mimeType) {
        this.bitmap = bitmap;
        this.mimeType = mimeType;
    }

    public UniversalResizerTypedOutput(File file, String mimeType) {
        this.file = file;
        this.mimeType = mimeType;
    }

    @Override
    public String fileName() {
        String extension = null;

        if (mimeType != null) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        }

        // As with InputStreamTypedOutput, image/png gives unknown.png, and a null or unmapped type
        // gives unknown.jpg.
        return extension != null ? "unknown." + extension : "unknown.jpg";
    }

    @Override
    public String mimeType() {
        return mimeType;
    }

    @Override
    public long length() {
        // -1 reports an unknown length, because the scaled size is not worked out before writing.
        return -1;
    }

    @Override
    public void writeTo(OutputStream os) throws IOException {
        // The scaled stream is built on each write and kept in the field until closed. Sources are
        // checked in order: uri, then bitmap, then file.
        if (inputStream == null) {
            if (uri != null) {
                inputStream = Images.scaleImageUri(resolver, uri, 1000, 1000);
            } else if (bitmap != null) {
                inputStream = Images.scaleBitmap(bitmap, 1000, 1000);
            } else if (file != null) {
                inputStream = Images.scaleImageFile(file, 1000, 1000);
            }
        }

        byte[] buffer = new byte[4096];
        int read;

        try {
            while ((read = inputStream.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        } finally {
            inputStream.close();
            // Setting the field to null means a repeated write, such as a retry, scales the image
            // again instead of reading a stream that is already closed.
            inputStream = null;
        }
    }

}
