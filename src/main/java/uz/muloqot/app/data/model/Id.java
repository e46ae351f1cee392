/*
 * Immutable wrapper holding a single long id.
 */
package uz.muloqot.app.data.model;

public class Id {

  public final long id;

  public Id(long id) {
    this.id = id;
  }

}
