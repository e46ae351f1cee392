/*
 * Holds an uploaded file's id, length and type.
 */
package uz.muloqot.app.data.model;

public class FileUpload {

  public String id;
  public int length;
  public String type;

}
