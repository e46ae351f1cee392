/*
 * Holds one primary phone number plus separate sets of confirmed and unconfirmed numbers, and
 * carries them between Android components as a Parcelable. The public constructor keeps the given
 * sets by reference. The parcel constructor builds new HashSets from the string arrays that
 * writeToParcel writes in a fixed order: primary, then confirmed, then unconfirmed. getPhones
 * flattens both sets into one read-only list of Phone values.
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

import uz.muloqot.app.data.Phone;

public class Phones implements Parcelable {

    private final String primary;
    private final Set<String> confirmed;
    private final Set<String> unconfirmed;

    public Phones(String primary, Set<String> confirmed, Set<String> unconfirmed) {
        this.primary = primary;
        this.confirmed = confirmed;
        this.unconfirmed = unconfirmed;
    }

    private Phones(Parcel in) {
        primary = in.readString();
        // Reads must follow writeToParcel's order exactly. Because the sets are rebuilt as
        // HashSets, their iteration order after a round trip can differ from the sender's.
        confirmed = new HashSet<>(Arrays.asList(in.createStringArray()));
        unconfirmed = new HashSet<>(Arrays.asList(in.createStringArray()));
    }

    public String getPrimary() {
        return primary;
    }

    public Set<String> getConfirmed() {
        return confirmed;
    }

    public Set<String> getUnconfirmed() {
        return unconfirmed;
    }

    /**
     * Confirmed numbers come first, then unconfirmed ones. Each Phone gets true or false as its
     * second argument depending on which set it came from, and false as its third. Order within
     * each part follows set iteration.
     */
    public List<Phone> getPhones() {
        final ArrayList<Phone> result = Lists.newArrayList();
        for (String r : confirmed) {
            result.add(new Phone(r, true, false));
        }
        for (String r : unconfirmed) {
            result.add(new Phone(r, false, false));
        }
        return Collections.unmodifiableList(result);
    }

    public boolean hasPrimary() {
        // A null primary and an empty string both count as having no primary.
        return (primary != null) && (!primary.isEmpty());
    }

    public boolean isPrimaryConfirmed() {
        // A primary that is only in the unconfirmed set, or in neither set, gives false.
        return hasPrimary() && confirmed.contains(primary);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(primary);
        parcel.writeStringArray(confirmed.toArray(new String[confirmed.size()]));
        parcel.writeStringArray(unconfirmed.toArray(new String[unconfirmed.size()]));
    }

    public static final Creator<Phones> CREATOR = new Creator<Phones>() {
        @Override
        public Phones createFromParcel(Parcel parcel) {
            return new Phones(parcel);
        }

        @Override
        public Phones[] newArray(int size) {
            return new Phones[size];
        }
    };
}
