/*
 * Holds a count and a list of suggested profiles, with the list read from the JSON key friends.
 * Neither getter supplies a default, so both can return null.
 */
package uz.muloqot.app.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SuggestedProfiles {

    private Integer count;
    @SerializedName("friends")
    private List<SuggestedProfile> suggestedProfiles;

    public Integer getCount() {
        return count;
    }

    public List<SuggestedProfile> getSuggestedProfiles() {
        return suggestedProfiles;
    }
}
