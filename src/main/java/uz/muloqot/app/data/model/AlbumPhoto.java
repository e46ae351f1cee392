/*
 * Data holder for an album photo: size, URL, description, access settings, like and comment stats,
 * status and owner. Avatar and User are non-static inner classes, unlike Stats.
 */
package uz.muloqot.app.data.model;

public class AlbumPhoto {

  public class Avatar {

    public int id;
    public String url;

  }

  public class User {

    public Avatar avatar;
    public String displayName;
    public int id;

  }

  public static class Stats {
    public int comments;
    public int likes;
    public boolean userLike = false;
    public int userComments;
  }

  public Album album;

  public int accessLevel;
  public String url;

  public String description;

  public int height;

  public long id;

  public Stats stats;
  public String status;

  public String[] accessTags;

  public User user;

  public int width;

}
