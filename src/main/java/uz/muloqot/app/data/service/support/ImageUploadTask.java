/*
 * Uploads one image in the background in two steps: the TypedOutput goes to the file server, then
 * the id of the first returned upload is registered with the photo service. The Image from that
 * second call becomes the task result. A non-success response or an empty upload list throws, and
 * BetterAsyncTask passes that exception to onException, so subclasses only supply onResult and
 * onException.
 */
package uz.muloqot.app.data.service.support;

import java.util.List;

import retrofit.mime.TypedOutput;

import uz.muloqot.app.data.model.FileUpload;
import uz.muloqot.app.data.model.Image;
import uz.muloqot.app.data.model.JSend;
import uz.muloqot.app.data.model.RemoteImageId;
import uz.muloqot.app.data.service.FileServer;
import uz.muloqot.app.data.service.FileServerProvider;
import uz.muloqot.app.data.service.PhotoService;

public abstract class ImageUploadTask extends BetterAsyncTask<TypedOutput, Void, Image> {

    private final FileServerProvider fileServerProvider;
    private final PhotoService photoService;
    /**
     * Sent along with the upload id in RemoteImageId; the two-argument constructor sets it to
     * false.
     */
    private boolean isProfileChange;

    protected ImageUploadTask(FileServerProvider fileServerProvider,
                              PhotoService photoService) {
        this(fileServerProvider, photoService, false);
    }

    protected ImageUploadTask(FileServerProvider fileServerProvider,
                              PhotoService photoService,
                              boolean isProfileChange) {
        this.fileServerProvider = fileServerProvider;
        this.photoService = photoService;
        this.isProfileChange = isProfileChange;
    }

    @Override
    protected Image doWorkInBackground(TypedOutput... params) throws Exception {
        FileServer fileServer = fileServerProvider.get();
        // Only params[0] is uploaded; any further arguments are not sent.
        JSend<List<FileUpload>> uploads = fileServer.uploadFile(params[0]);

        if (!uploads.isSuccess()) {
            throw new RuntimeException("Received non-successful response: " + uploads.toString());
        }

        if (uploads.data.size() == 0) {
            throw new RuntimeException("No file uploads were returned");
        }

        // When the server returns several uploads, only the first id is registered.
        RemoteImageId remoteImageId = new RemoteImageId(uploads.data.get(0).id, isProfileChange);
        JSend<Image> added = photoService.add(remoteImageId);
        if (!added.isSuccess()) {
            throw new RuntimeException("Received non-successful response: " + added.toString());
        }
        return added.data;
    }

}
