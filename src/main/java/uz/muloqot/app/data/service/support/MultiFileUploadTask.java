/*
 * Uploads any number of TypedOutputs in the background and gathers every returned FileUpload into
 * one list, which becomes the task result. With no parameters the result is an empty list.
 */
package uz.muloqot.app.data.service.support;

import java.util.ArrayList;
import java.util.List;

import retrofit.mime.TypedOutput;

import uz.muloqot.app.data.model.FileUpload;
import uz.muloqot.app.data.model.JSend;
import uz.muloqot.app.data.service.FileServer;
import uz.muloqot.app.data.service.FileServerProvider;

public abstract class MultiFileUploadTask extends
        BetterAsyncTask<TypedOutput, Void, List<FileUpload>> {

    private final FileServerProvider fileServerProvider;

    protected MultiFileUploadTask(FileServerProvider fileServerProvider) {
        this.fileServerProvider = fileServerProvider;
    }

    @Override
    protected List<FileUpload> doWorkInBackground(TypedOutput... params) throws Exception {
        List<FileUpload> uploads = new ArrayList<>();
        JSend<List<FileUpload>> response;
        FileServer fileServer = fileServerProvider.get();

        // Parts go up two per request: with five parts, offsets 0, 2 and 4 send (0,1) and (2,3)
        // through uploadFiles, then part 4 alone through uploadFile.
        for (int offset = 0; offset < params.length; offset += 2) {
            if (offset + 1 == params.length) {
                response = fileServer.uploadFile(params[offset]);
            } else {
                response = fileServer.uploadFiles(params[offset], params[offset + 1]);
            }

            // A failed or empty response throws and ends the whole task, so uploads from earlier
            // batches are dropped and onException receives the exception.
            if (!response.isSuccess()) {
                throw new RuntimeException("Received non-successful response: " +
                        response.toString());
            }

            if (response.data.size() == 0) {
                throw new RuntimeException("No file uploads were returned");
            }

            uploads.addAll(response.data);
        }

        return uploads;
    }

}
