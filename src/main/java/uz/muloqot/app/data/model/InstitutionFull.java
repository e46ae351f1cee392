/*
 * Holds one education entry: its own id, an institution's id, name and type, a location's id, name
 * and type, and start and finish years. It offers only getters and travels between Android
 * components as a Parcelable. writeToParcel flattens the fields in a fixed order, and the private
 * Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package uz.muloqot.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InstitutionFull implements Parcelable {

	private long id;
	private long institutionId;
	private String institutionName;
	private String institutionType;
	private long locationId;
	private String locationName;
	private String locationType;
	private int startYear;
	private int finishYear;

	public InstitutionFull(
			long id,
			long institutionId, String institutionName, String institutionType,
			long locationId, String locationName, String locationType,
			int startYear, int finishYear) {
		this.id = id;
		this.institutionId = institutionId;
		this.institutionName = institutionName;
		this.institutionType = institutionType;
		this.locationId = locationId;
		this.locationName = locationName;
		this.locationType = locationType;
		this.startYear = startYear;
		this.finishYear = finishYear;
	}

	public long getId() {
		return id;
	}

	public long getInstitutionId() {
		return institutionId;
	}

	public String getInstitutionName() {
		return institutionName;
	}

	public String getInstitutionType() {
		return institutionType;
	}

	public long getLocationId() {
		return locationId;
	}

	public String getLocationName() {
		return locationName;
	}

	public String getLocationType() {
		return locationType;
	}

	public int getStartYear() {
		return startYear;
	}

	public int getFinishYear() {
		return finishYear;
	}

	/**
	 * Returns 0 because the object holds no file descriptors, only longs, ints and strings.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeLong(id);
		parcel.writeLong(institutionId);
		parcel.writeString(institutionName);
		parcel.writeString(institutionType);
		parcel.writeLong(locationId);
		parcel.writeString(locationName);
		parcel.writeString(locationType);
		parcel.writeInt(startYear);
		parcel.writeInt(finishYear);
	}

	/**
	 * Reads fields in exactly the order writeToParcel wrote them, because a Parcel carries no
	 * field names, only positions.
	 */
	private InstitutionFull(Parcel in) {
		id = in.readLong();
		institutionId = in.readLong();
		institutionName = in.readString();
		institutionType = in.readString();
		locationId = in.readLong();
		locationName = in.readString();
		locationType = in.readString();
		startYear = in.readInt();
		finishYear = in.readInt();
	}

	/**
	 * Android looks up this public static CREATOR field by name to rebuild instances from a Parcel
	 * and to allocate typed arrays.
	 */
	public static final Creator<InstitutionFull> CREATOR = new Creator<InstitutionFull>() {
		public InstitutionFull createFromParcel(Parcel in) {
			return new InstitutionFull(in);
		}

		public InstitutionFull[] newArray(int size) {
			return new InstitutionFull[size];
		}
	};
}
