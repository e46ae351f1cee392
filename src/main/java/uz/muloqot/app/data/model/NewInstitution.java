/*
 * Parcelable request for adding an institution to a profile, holding only the institution's id and
 * the start and finish years. Unlike InstitutionFull it carries no names, types or location.
 * writeToParcel and the private Parcel constructor must agree on the order long, int, int.
 */
package uz.muloqot.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NewInstitution implements Parcelable {

	private final long institutionId;
	private final int startYear;
	private final int finishYear;

	public NewInstitution(long institutionId, int startYear, int finishYear) {
		this.institutionId = institutionId;
		this.startYear = startYear;
		this.finishYear = finishYear;
	}

	public long getInstitutionId() {
		return institutionId;
	}

	public int getStartYear() {
		return startYear;
	}

	public int getFinishYear() {
		return finishYear;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeLong(institutionId);
		parcel.writeInt(startYear);
		parcel.writeInt(finishYear);
	}

	/**
	 * Each read must match the type and order written above. Reading an int where a long was
	 * written would misalign both years.
	 */
	private NewInstitution(Parcel in) {
		institutionId = in.readLong();
		startYear = in.readInt();
		finishYear = in.readInt();
	}

	/**
	 * Android finds this CREATOR by name when it unparcels a NewInstitution or needs an array of
	 * them.
	 */
	public static final Parcelable.Creator<NewInstitution> CREATOR = new Parcelable.Creator<NewInstitution>() {
		public NewInstitution createFromParcel(Parcel in) {
			return new NewInstitution(in);
		}

		public NewInstitution[] newArray(int size) {
			return new NewInstitution[size];
		}
	};
}
