/*
 * Stores a tag's title and creation time as immutable fields, mapped from the JSON keys tag and
 * created.
 */
package uz.muloqot.app.data.model;

import com.google.gson.annotations.SerializedName;

public class Tag {

    @SerializedName("tag")
    private final String title;
    @SerializedName("created")
    private final long dateCreated;

    public Tag(String title, long dateCreated) {
        this.title = title;
        this.dateCreated = dateCreated;
    }

    public String getTitle() {
        return title;
    }

    public long getDateCreated() {
        return dateCreated;
    }
}
