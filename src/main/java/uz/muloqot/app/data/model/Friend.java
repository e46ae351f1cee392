/*
 * Friend entry with a creation date, exposing its profile as the HasUser user.
 */
package uz.muloqot.app.data.model;

public class Friend implements HasUser {
  public long dateCreated;
  public User profile;

  @Override
  public User getUser() {
    return profile;
  }
}
