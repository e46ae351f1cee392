/*
 * Represents a user profile with names, avatar, friendship flags, gender and a date of birth
 * stored as a yyyy-MM-dd string. An avatar can arrive in either of two fields, and getAvatar
 * prefers avatar over avatarData. getAge parses the birth date through dateOfBirthAsTime and
 * compares it with the current time. Equality and hashing use only the id.
 */
package uz.muloqot.app.data.model;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class User implements HasUser {

    public static final String GENDER_MALE = "MALE";
    public static final String GENDER_FEMALE = "FEMALE";

    public int id;
    public String firstName;
    public String lastName;
    public String displayName;
    public Avatar avatar;
    public FriendRequest requestForMe;
    public Avatar avatarData;
    public int mutualFriendsCount;
    public String gender;
    public String dateOfBirth;
    public boolean isFriend;
    public boolean isRequestSent;
    public Integer avatarId;
    public int subscriberCount;
    public boolean verified = false;
    public boolean hiddenDateOfBirth = false;
    public boolean deleteAvatar = false;

    public Avatar getAvatar() {
        return avatar != null ? avatar : avatarData;
    }

    public void setAvatar(Avatar avatar) {
        // Clearing avatarData means that after setAvatar(null), getAvatar returns null instead of
        // an older avatarData.
        this.avatar = avatar;
        this.avatarData = null;
    }

    public String getAvatarUrl() {
        Avatar avatar = getAvatar();
        return avatar == null ? null : avatar.url;
    }

    public boolean isMale() {
        return GENDER_MALE.equals(gender);
    }

    public boolean isFemale() {
        return GENDER_FEMALE.equals(gender);
    }

    public boolean isGenderKnown() {
        // Any gender value other than MALE or FEMALE, including null, counts as unknown.
        return isMale() || isFemale();
    }

    public int getAge() {
        if (this.dateOfBirth == null) {
            return 0;
        }
        Time dob = dateOfBirthAsTime();
        // unparseable date of birth counts as unknown
        if (dob == null) {
            return 0;
        }
        Time now = new Time();
        now.setToNow();
        int age = now.year - dob.year;
        // Subtracts one if this year's birthday has not come yet. For example, born in month 6 on
        // day 20 and checked in month 6 on day 10 thirty years later gives 30 - 1 = 29.
        if (now.month < dob.month ||
                (now.month == dob.month && now.monthDay < dob.monthDay)) {
            age--;
        }
        return age;
    }

    public Time dateOfBirthAsTime() {
        if (dateOfBirth != null) {
            Date date;
            try {
                // Text that does not fit the pattern throws ParseException, so the method returns
                // null.
                date = new SimpleDateFormat("yyyy-MM-dd").parse(dateOfBirth);
            } catch (ParseException e) {
                return null;
            }
            Time dob = new Time();
            dob.set(date.getTime());
            dob.normalize(false);
            return dob;
        }
        return null;
    }

    @Override
    public User getUser() {
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        // Two users with the same id are equal whatever their other fields hold, and hashCode
        // returns that id so hash-based collections agree with equals.
        return obj != null && obj instanceof User && id == ((User) obj).id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public static class Avatar {

        public int id;
        public String url;

        public Avatar(int id, String url) {
            this.id = id;
            this.url = url;
        }
    }
}
