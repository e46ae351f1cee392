/*
 * Holds a profile id that Gson writes under the JSON key profile_id.
 */
package uz.muloqot.app.data.model;

import com.google.gson.annotations.SerializedName;

public class RequestProfile {

    @SerializedName("profile_id")
    protected final Integer id;

    public RequestProfile(Integer id) {
        this.id = id;
    }
}
