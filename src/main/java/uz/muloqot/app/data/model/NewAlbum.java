/*
 * Request body for creating an album, holding a title, an access level and access tags. The
 * SerializedName annotations make Gson use snake_case JSON keys for the last two.
 */
package uz.muloqot.app.data.model;

import com.google.gson.annotations.SerializedName;

import uz.muloqot.app.data.AccessLevel;

public class NewAlbum {

    private final String title;
    @SerializedName("access_level")
    private final int accessLevel;
    @SerializedName("access_tags")
    private final String[] accessTags;

    public NewAlbum(String title) {
        this.title = title;
        // The title-only constructor sets level 0 and an empty tag array, so the tags are never
        // null here.
        this.accessLevel = 0;
        this.accessTags = new String[0];
    }

    public NewAlbum(String title, String[] accessTags) {
        this.title = title;
        // The tagged constructor takes its level from AccessLevel.PUBLIC and keeps the caller's
        // array as given, which may be null.
        this.accessLevel = AccessLevel.PUBLIC.getValue();
        this.accessTags = accessTags;
    }

    public String getTitle() {
        return title;
    }

    public int getAccessLevel() {
        return accessLevel;
    }

    public String[] getAccessTags() {
        return accessTags;
    }
}
