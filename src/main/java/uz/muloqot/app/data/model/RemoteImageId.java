/*
 * Names an uploaded file by its remote id. The one-argument constructor leaves profileChange
 * false, and the two-argument form sets it explicitly.
 */
package uz.muloqot.app.data.model;

public class RemoteImageId {
    public String remoteFileId;
    public boolean profileChange;

    public RemoteImageId(String remoteFileId) {
        this.remoteFileId = remoteFileId;
    }

    public RemoteImageId(String remoteFileId, boolean profileChange) {
        this.remoteFileId = remoteFileId;
        this.profileChange = profileChange;
    }
}
