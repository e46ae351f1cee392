package uz.muloqot.app.data.model;

/**
 * Public-field description of a file the file server stored.
 */
public class UploadedFileData {

  public String id;
  public int length;
  public String type;

}
