/*
 * Access id and provider for a file server with an expiry; toString prints id and expiresIn only.
 */
package uz.muloqot.app.data.model;

public class FileServerAccess {

  public long expiresIn;

  public String id;
  public String provider;

  @Override
  public String toString() {
    return String.format("id: %s | expires_in: %d", id, expiresIn);
  }

}
