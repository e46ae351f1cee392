/*
 * Parcelable personal profile with names, a birth date kept as a yyyy-MM-dd string, a gender code,
 * avatar data and a flag for hiding the birth date. getName joins the names with a rule for
 * missing parts. getBirthDate parses the stored string on demand, and the gender checks match
 * fixed upper-case codes. Parcel writing and reading follow one shared field order.
 */
package uz.muloqot.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import uz.muloqot.app.Muloqot;

public final class PersonInfo implements Parcelable {

	public static final String GENDER_MALE = "MALE";
	public static final String GENDER_FEMALE = "FEMALE";

	/**
	 * Pattern used by getBirthDate to parse dateOfBirth. Stored dates must follow it.
	 */
	public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";

	private final String firstName;
	private final String lastName;
	private final String dateOfBirth;
	private final String gender;
	private final AvatarData avatarData;

	private final boolean hiddenDateOfBirth;

	public PersonInfo(String firstName, String lastName, String dateOfBirth, String gender,
	                  AvatarData avatarData,
	                  boolean hiddenDateOfBirth) {
		this.firstName = firstName;
		this.lastName = lastName;
		this.dateOfBirth = dateOfBirth;
		this.gender = gender;
		this.avatarData = avatarData;
		this.hiddenDateOfBirth = hiddenDateOfBirth;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	/**
	 * Returns null unless firstName is non-empty, and appends lastName only after a first name.
	 * ("Ali", "Karimov") gives "Ali Karimov", ("Ali", "") gives "Ali", and (null, "Karimov") gives
	 * null.
	 */
	public String getName() {
		String name = null;
		if (firstName != null && !firstName.isEmpty()) {
			name = firstName;
			if (lastName != null && !lastName.isEmpty()) {
				name += " " + lastName;
			}
		}
		return name;
	}

	public String getGender() {
		return gender;
	}

	/**
	 * A new SimpleDateFormat is built on each call, so no formatter is shared between threads.
	 * Parsing uses the default time zone and, with default leniency, rolls out-of-range parts
	 * over: "2001-13-01" becomes January 2002. An unparsable value is logged and yields null, as
	 * does a null dateOfBirth.
	 */
	public Date getBirthDate() {
		SimpleDateFormat out = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
		if (dateOfBirth != null) {
			try {
				return out.parse(dateOfBirth);
			} catch (ParseException e) {
				Log.w(Muloqot.PACKAGE, e.getMessage());
			}
		}
		return null;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public boolean isHiddenBirthDate() {
		return hiddenDateOfBirth;
	}

	public AvatarData getAvatarData() {
		return avatarData;
	}

	/**
	 * Exact, case-sensitive match. A null or any other value makes both this and isFemale false.
	 */
	public boolean isMale() {
		return GENDER_MALE.equals(gender);
	}

	public boolean isFemale() {
		return GENDER_FEMALE.equals(gender);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(firstName);
		parcel.writeString(lastName);
		parcel.writeString(dateOfBirth);
		parcel.writeString(gender);
		// writeParcelable also records the object's class, so a null avatar is allowed and reads
		// back as null.
		parcel.writeParcelable(avatarData, i);
		// The flag is stored as 1 or 0 and restored by comparing with 1.
		parcel.writeInt(hiddenDateOfBirth ? 1 : 0);
	}

	private PersonInfo(Parcel in) {
		firstName = in.readString();
		lastName = in.readString();
		dateOfBirth = in.readString();
		gender = in.readString();
		// AvatarData's class loader is passed so the framework can load the class named in the
		// parcel.
		avatarData = in.readParcelable(AvatarData.class.getClassLoader());
		hiddenDateOfBirth = in.readInt() == 1;
	}

	public static final Parcelable.Creator<PersonInfo> CREATOR = new Creator<PersonInfo>() {
		public PersonInfo createFromParcel(Parcel in) {
			return new PersonInfo(in);
		}

		public PersonInfo[] newArray(int size) {
			return new PersonInfo[size];
		}
	};
}
