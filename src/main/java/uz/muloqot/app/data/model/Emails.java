/*
 * Holds a profile's email addresses as a primary address plus confirmed and unconfirmed sets, and
 * can travel in a Parcel. getEmails flattens both sets into a read-only list of Email objects. The
 * primary address is stored apart and counts as confirmed only when it also sits in the confirmed
 * set.
 */
package uz.muloqot.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import uz.muloqot.app.data.Email;

public class Emails implements Parcelable {

  public static final Creator<Emails> CREATOR = new Creator<Emails>() {
    @Override
    public Emails createFromParcel(Parcel in) {
      return new Emails(in);
    }

    @Override
    public Emails[] newArray(int size) {
      return new Emails[size];
    }
  };

  private final String primary;
  private final Set<String> confirmed;
  private final Set<String> unconfirmed;

  public Emails(String primary, Set<String> confirmed, Set<String> unconfirmed) {
    this.primary = primary;
    this.confirmed = confirmed;
    this.unconfirmed = unconfirmed;
  }

  private Emails(Parcel in) {
    this.primary = in.readString();
    // Reads fields in the order writeToParcel writes them: primary, then confirmed array, then
    // unconfirmed array. Changing one order without the other mixes up the sets.
    this.confirmed = new HashSet<>(Arrays.asList(in.createStringArray()));
    this.unconfirmed = new HashSet<>(Arrays.asList(in.createStringArray()));
  }

  public String getPrimary() {
    return this.primary;
  }

  public Set<String> getConfirmed() {
    return this.confirmed;
  }

  public Set<String> getUnconfirmed() {
    return this.unconfirmed;
  }

  /**
   * Confirmed addresses are added before unconfirmed ones; the returned list cannot be modified,
   * so callers copy it to edit it.
   */
  public List<Email> getEmails() {
    ArrayList<Email> list = Lists.newArrayList();
    for (String email : this.confirmed) {
      list.add(new Email(email, true, false));
    }
    for (String email : this.unconfirmed) {
      list.add(new Email(email, false, false));
    }
    return Collections.unmodifiableList(list);
  }

  public boolean hasPrimary() {
    // Both null and an empty string count as having no primary address.
    return this.primary != null && !this.primary.isEmpty();
  }

  public boolean isPrimaryConfirmed() {
    return this.hasPrimary() && this.confirmed.contains(this.primary);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(this.primary);
    // Sets are written as String arrays, and the Parcel constructor rebuilds them as HashSets, so
    // a different set type comes back as a HashSet.
    parcel.writeStringArray(this.confirmed.toArray(new String[this.confirmed.size()]));
    parcel.writeStringArray(this.unconfirmed.toArray(new String[this.unconfirmed.size()]));
  }

}
