/*
 * Education entry: start and finish years plus the institution's id, name, type, address and
 * location.
 */
package uz.muloqot.app.data.model;

public class Education {

  public int finishYear;
  public int id;

  public String institutionAddress;
  public long institutionId;
  public String institutionName;
  public String institutionType;
  public int locationId;
  public String locationName;
  public String locationType;

  public int startYear;

}
