/*
 * Describes an uploaded file by remote id and access tags. The constructor fixes the access level
 * to the PERSONAL value, and Gson maps each field to a snake_case key.
 */
package uz.muloqot.app.data.model;

import com.google.gson.annotations.SerializedName;

import uz.muloqot.app.data.AccessLevel;

public class FileData {

  @SerializedName("remote_file_id")
  protected final String fileId;

  @SerializedName("access_level")
  protected final int accessLevel;

  @SerializedName("access_tags")
  protected final String accessTags;

  public FileData(String fileId, String accessTags) {
    this.fileId = fileId;
    // The caller cannot choose the level; every instance built here gets PERSONAL's value.
    this.accessLevel = AccessLevel.PERSONAL.getValue();
    this.accessTags = accessTags;
  }

  public String getFileId() {
    return this.fileId;
  }

  public int getAccessLevel() {
    return this.accessLevel;
  }

  public String getAccessTags() {
    return this.accessTags;
  }

}
