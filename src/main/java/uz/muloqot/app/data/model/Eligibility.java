/*
 * Single eligibility flag that starts false until assigned.
 */
package uz.muloqot.app.data.model;

public class Eligibility {

  public boolean isEligible;

  public Eligibility() {
    isEligible = false;
  }

}
