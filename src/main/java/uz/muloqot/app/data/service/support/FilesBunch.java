/*
 * Builds one multipart request body from local file paths, with one part for each path.
 */
package uz.muloqot.app.data.service.support;

import java.io.File;
import java.net.URLConnection;

import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;

public class FilesBunch {

    private final String[] filePaths;
    private final MultipartTypedOutput bunch;

    public FilesBunch(String... filePaths) {
        this.bunch = new MultipartTypedOutput();
        this.filePaths = filePaths;
    }

    public MultipartTypedOutput getBunchToSend() {
        // Every call adds parts to the same bunch, so a second call adds each file again; parts
        // are named file0, file1 and so on.
        for (int i = 0; i < filePaths.length; i++) {
            File file = new File(filePaths[i]);
            String mimeType = URLConnection.guessContentTypeFromName(file.getName());
            // Names with no known extension are sent as application/octet-stream.
            bunch.addPart("file" + i, new TypedFile(mimeType != null ? mimeType : "application/octet-stream", file));
        }

        return bunch;
    }

}
