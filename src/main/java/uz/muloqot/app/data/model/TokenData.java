/*
 * Holds an access token string and its expiry as a Date, both readable only through getters.
 */
package uz.muloqot.app.data.model;

import java.util.Date;

public class TokenData {

    private String accessToken;
    private Date expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public Date getExpiresIn() {
        return expiresIn;
    }
}
