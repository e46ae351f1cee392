/*
 * Describes edits to one image: its id, album, description, access level and tags, and a status
 * string. Gson writes albumId, accessLevel and accessTags under snake_case keys. Only the
 * description can change after construction, through its setter.
 */
package uz.muloqot.app.data.model;

import com.google.gson.annotations.SerializedName;

public class UpdatedImage {

    private final String status;
    private final long id;
    @SerializedName("album_id")
    private final long albumId;
    private String description;
    @SerializedName("access_level")
    private final int accessLevel;
    @SerializedName("access_tags")
    private final String[] accessTags;

    public UpdatedImage(long id, long albumId, String description, int accessLevel, String[] accessTags, String status) {
        this.id = id;
        this.albumId = albumId;
        this.description = description;
        this.accessLevel = accessLevel;
        this.accessTags = accessTags;
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
