/*
 * Models a photo album whose type is kept as a raw string. Types starting with SYSTEM_ mark system
 * albums, and SYSTEM_TIMELINE marks the default one. Equality and hashing use the id alone.
 * Display titles for the three system types come from string resources, and user or unknown types
 * fall back to the stored title.
 */
package uz.muloqot.app.data.model;

import android.content.Context;

import uz.muloqot.app.R;

public class Album {

  public enum Type {
    SYSTEM_AVATAR,
    SYSTEM_TIMELINE,
    SYSTEM_GENERAL,
    USER;

    /**
     * Returns the bare constant name, the same strings that isSystem, isDefault and getI18nTitle
     * compare against.
     */
    @Override
    public String toString() {
      return name();
    }
  }

  public static class MainPhoto {
    public int id;
    public String url;
  }

  private final long id;
  public MainPhoto mainPhoto;
  private String title;
  public int photoCount;
  private final String type;

  public Album(long id, String title, String type) {
    this.id = id;
    this.title = title;
    this.type = type;
  }

  public long getId() {
    return this.id;
  }

  public String getTitle() {
    return this.title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getType() {
    return this.type;
  }

  /**
   * This is a prefix test, so any string beginning with SYSTEM_ counts, not only the three enum
   * constants; a null type gives false.
   */
  public boolean isSystem() {
    return type != null && type.startsWith("SYSTEM_");
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Album && this.id == ((Album) o).id;
  }

  @Override
  public int hashCode() {
    // Folds the 64-bit id into an int the way Long.hashCode does, which keeps it consistent with
    // the id-only equals.
    return (int) (this.id ^ (this.id >>> 32));
  }

  public boolean isDefault() {
    return "SYSTEM_TIMELINE".equals(this.type);
  }

  /**
   * For example, type USER has no resource and yields title, while type SYSTEM_AVATAR yields the
   * avatar album string.
   */
  public String getI18nTitle(Context context) {
    String name;
    if (this.type == null) {
      name = this.title;
    } else {
      name = getI18nTitle(context, this.type);
      if (name == null) {
        name = this.title;
      }
    }
    return name;
  }

  /**
   * Returns null for any type other than the three system ones; type must be non-null, since
   * equals is called on it.
   */
  public static String getI18nTitle(Context context, String type) {
    return type.equals("SYSTEM_TIMELINE") ? context.getString(R.string.ctx_system_timeline_album_name) :
      type.equals("SYSTEM_AVATAR") ? context.getString(R.string.ctx_system_avatar_album_name) :
        type.equals("SYSTEM_GENERAL") ? context.getString(R.string.ctx_system_general_album_name) :
          null;
  }

  public static String getDefaultI18nAlbumTitle(Context context) {
    return context.getString(R.string.ctx_system_timeline_album_name);
  }

}
