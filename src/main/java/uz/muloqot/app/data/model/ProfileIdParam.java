/*
 * Wraps a single long profile id that is fixed at construction.
 */
package uz.muloqot.app.data.model;

public class ProfileIdParam {

    public final long profileId;

    public ProfileIdParam(long profileId) {
        this.profileId = profileId;
    }
}
