/*
 * Stores one location entry as an immutable value: its own id, region and place ids with their
 * names, and a free-text address. It implements Parcelable so it can travel in Android bundles.
 * writeToParcel writes the six fields in a fixed order, and the private parcel constructor reads
 * them back in that same order.
 */
package uz.muloqot.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfileLocation implements Parcelable {

    private final long id;
    private final long regionId;
    private final String regionName;
    private final long locationId;
    private final String locationName;
    private final String address;

    public ProfileLocation(long id, long regionId, String regionName, long locationId, String locationName, String address) {
        this.id = id;
        this.regionId = regionId;
        this.regionName = regionName;
        this.locationId = locationId;
        this.locationName = locationName;
        this.address = address;
    }

    /**
     * Each read must match the type and position used in writeToParcel: long, long, string, long,
     * string, string. Swapping any two reads would shift every field that follows.
     */
    private ProfileLocation(Parcel in) {
        id = in.readLong();
        regionId = in.readLong();
        regionName = in.readString();
        locationId = in.readLong();
        locationName = in.readString();
        address = in.readString();
    }

    public long getId() {
        return id;
    }

    public long getRegionId() {
        return regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public long getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeLong(regionId);
        parcel.writeString(regionName);
        parcel.writeLong(locationId);
        parcel.writeString(locationName);
        parcel.writeString(address);
    }

    public static final Parcelable.Creator<ProfileLocation> CREATOR = new Creator<ProfileLocation>() {
        @Override
        public ProfileLocation createFromParcel(Parcel parcel) {
            return new ProfileLocation(parcel);
        }

        @Override
        public ProfileLocation[] newArray(int size) {
            return new ProfileLocation[size];
        }
    };
}
