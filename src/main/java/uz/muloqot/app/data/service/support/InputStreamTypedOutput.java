/*
 * Adapts an InputStream to Retrofit's TypedOutput, so the stream can be sent as a request body
 * under the given MIME type.
 */
package uz.muloqot.app.data.service.support;

import android.webkit.MimeTypeMap;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import retrofit.mime.TypedOutput;

public class InputStreamTypedOutput implements TypedOutput {

    private final String mimeType;
    private final InputStream inputStream;

    public InputStreamTypedOutput(InputStream inputStream, String mimeType) {
        this.inputStream = inputStream;
        this.mimeType = mimeType;
    }

    @Override
    public String fileName() {
        String extension = null;

        if (mimeType != null) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        }

        // The extension comes from MimeTypeMap, so image/png gives unknown.png; a null or unmapped
        // type gives unknown.jpg.
        return extension != null ? "unknown." + extension : "unknown.jpg";
    }

    @Override
    public String mimeType() {
        return mimeType;
    }

    @Override
    public long length() {
        // -1 reports an unknown length, since the stream's size is not known before it is read.
        return -1;
    }

    @Override
    public void writeTo(OutputStream os) throws IOException {
        byte[] buffer = new byte[4096];
        int read;

        try {
            while ((read = inputStream.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        } finally {
            // The stream is closed even if a write fails, so it can be written out only once.
            inputStream.close();
        }
    }

}
