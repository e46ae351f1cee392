/*
 * Plain data holder for an access point: flags, creation and update times, description, id, name
 * and icon URL.
 */
package uz.muloqot.app.data.model;

public class AccessPoint {

  public boolean auth;
  public boolean certified;
  public long dateCreated;
  public long dateUpdated;
  public boolean dating;
  public String description;

  public Icon icon;
  public int id;
  public String name;

  public static class Icon {
    public String url;
  }

}
