/*
 * Holds an access token string, its expiresIn value and the related user.
 */
package uz.muloqot.app.data.model;

public class AccessToken {

    public String accessToken;
    public int expiresIn;
    public User user;

}
