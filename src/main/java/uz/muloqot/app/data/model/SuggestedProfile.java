/*
 * Describes one suggested profile: the user, read from the JSON key profile, plus a mutual friend
 * count and four shared-background flags. The count and flag getters turn a missing value into 0
 * or false, so they never return null.
 */
package uz.muloqot.app.data.model;

import com.google.gson.annotations.SerializedName;

public class SuggestedProfile {

    @SerializedName("profile")
    private User user;
    private Integer mutualFriendsCount;
    private Boolean isClassmate;
    private Boolean sameCollege;
    private Boolean sameInstitute;
    private Boolean sameLocation;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Integer getMutualFriendsCount() {
        // A missing count reads as 0.
        return mutualFriendsCount != null ? mutualFriendsCount : 0;
    }

    public Boolean getIsClassmate() {
        // Null and false both read as false, and the three flag getters below follow the same
        // rule.
        return isClassmate != null && isClassmate;
    }

    public Boolean getSameCollege() {
        return sameCollege != null && sameCollege;
    }

    public Boolean getSameInstitute() {
        return sameInstitute != null && sameInstitute;
    }

    public Boolean getSameLocation() {
        return sameLocation != null && sameLocation;
    }
}
