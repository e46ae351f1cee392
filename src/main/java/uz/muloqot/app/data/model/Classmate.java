/*
 * Links an education entry to a user under its own id.
 */
package uz.muloqot.app.data.model;

public class Classmate {
  public Education education;
  public int id;
  public User user;
}
