/*
 * Upload payload for an image, adding an album id and a description to the file id and access tags
 * that FileData holds.
 */
package uz.muloqot.app.data.model;

import com.google.gson.annotations.SerializedName;

public class NewImage extends FileData {

    /**
     * Gson writes this field under the JSON key album_id.
     */
    @SerializedName("album_id")
    private final long albumId;
    private final String description;

    public NewImage(String fileId, String accessTags, String description, long albumId) {
        // fileId and accessTags go up to FileData, so this class stores only its own two fields.
        super(fileId, accessTags);
        this.albumId = albumId;
        this.description = description;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getDescription() {
        return description;
    }
}
