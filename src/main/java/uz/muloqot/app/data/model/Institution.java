/*
 * Immutable institution record with location fields that can be passed in a Parcel and sorted.
 * Ordering looks only at the leading number of the trimmed name. Names that start with digits sort
 * before all others, ascending by that number. Names without a leading number compare equal to one
 * another, whatever their text.
 */
package uz.muloqot.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Institution implements Parcelable, Comparable<Institution> {

    public static final Creator<Institution> CREATOR = new Creator<Institution>() {
        @Override
        public Institution createFromParcel(Parcel in) {
            return new Institution(in);
        }

        @Override
        public Institution[] newArray(int size) {
            return new Institution[size];
        }
    };

    private long id;

    private long locationId;
    private String locationName;

    private String name;
    private String type;
    private String address;

    public Institution(long id,
                       long locationId,
                       String locationName,
                       String name,
                       String type,
                       String address) {
        this.id = id;
        this.locationId = locationId;
        this.locationName = locationName;
        this.name = name;
        this.type = type;
        this.address = address;
    }

    /**
     * Reads in the order writeToParcel writes: two longs, then locationName, name, type and
     * address.
     */
    private Institution(Parcel in) {
        this.id = in.readLong();
        this.locationId = in.readLong();
        this.locationName = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.address = in.readString();
    }

    public long getId() {
        return this.id;
    }

    public long getLocationId() {
        return this.locationId;
    }

    public String getLocationName() {
        return this.locationName;
    }

    public String getName() {
        return this.name;
    }

    public String getType() {
        return this.type;
    }

    public String getAddress() {
        return this.address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.id);
        parcel.writeLong(this.locationId);
        parcel.writeString(this.locationName);
        parcel.writeString(this.name);
        parcel.writeString(this.type);
        parcel.writeString(this.address);
    }

    @Override
    public int compareTo(Institution another) {
        // Both names must be non-null; trim drops surrounding spaces, so " 12 School" parses as
        // 12.
        Integer myNumber = this.getInteger(this.name.trim());
        Integer anotherNumber = this.getInteger(another.name.trim());
        // Example: "5 School" against "12 Lyceum" compares 5 with 12 and gives a negative result.
        // "5 School" against "Lyceum" gives -1. Two names without leading digits give 0 even when
        // they differ.
        return myNumber != null
            ? anotherNumber != null
                ? myNumber.compareTo(anotherNumber)
                : -1
            : anotherNumber != null
                ? 1
                : 0;
    }

    /**
     * Parses the run of leading digits: "12a" gives 12, "7" gives 7, and an empty name or one
     * starting with a non-digit gives null.
     */
    private Integer getInteger(String name) {
        int length = name.length();
        if (length != 0 && Character.isDigit(name.charAt(0))) {
            for (int i = 1; i < length; i++) {
                if (!Character.isDigit(name.charAt(i))) {
                    // Character.isDigit also accepts non-ASCII digits, which parseInt understands
                    // too; a run too long for an int makes parseInt throw NumberFormatException.
                    return Integer.parseInt(name.substring(0, i), 10);
                }
            }
            return Integer.parseInt(name, 10);
        } else {
            return null;
        }
    }

}
