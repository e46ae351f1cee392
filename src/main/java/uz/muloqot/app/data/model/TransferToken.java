/*
 * Carries an access token together with two client ids, the current one and a new one, all set by
 * the constructor.
 */
package uz.muloqot.app.data.model;

public class TransferToken {

    public int clientId;
    public String accessToken;
    public int newClientId;

    public TransferToken(int clientId, String accessToken, int newClientId) {
        this.clientId = clientId;
        this.accessToken = accessToken;
        this.newClientId = newClientId;
    }
}
