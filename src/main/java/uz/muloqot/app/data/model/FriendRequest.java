/*
 * Friend request with id, message and creation date, exposing its profile through HasUser.getUser.
 */
package uz.muloqot.app.data.model;

public class FriendRequest implements HasUser{

    public long dateCreated;
    public int id;
    public String message;

    public User profile;

    @Override
    public User getUser() {
        return this.profile;
    }

    public int getId() {
        return this.id;
    }

}
