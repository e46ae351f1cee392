/*
 * Wraps a user with tag strings and an isMe flag, and exposes the user through HasUser.
 */
package uz.muloqot.app.data.model;

public class Subscription implements HasUser {

    public User user;
    public boolean isMe = false;
    public String[] tags;

    @Override
    public User getUser() {
        return user;
    }
}
