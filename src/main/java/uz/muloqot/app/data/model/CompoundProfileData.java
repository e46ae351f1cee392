/*
 * Gathers a profile's editable sections: person info, location, institutions, phones and emails.
 * Most sections are replaced whole through setters. The institution list is final and changed in
 * place with add and set. setAvatar rebuilds PersonInfo, copying every field except the avatar.
 */
package uz.muloqot.app.data.model;

import java.util.List;

public final class CompoundProfileData {

    private PersonInfo personInfo;
    private ProfileLocation profileLocation;
    private final List<InstitutionFull> institutionList;
    private Phones phones;
    private Emails emails;

    public CompoundProfileData(PersonInfo personInfo,
                                 ProfileLocation profileLocation,
                                 List<InstitutionFull> institutionList,
                                 Phones phones,
                                 Emails emails) {
        this.personInfo = personInfo;
        this.profileLocation = profileLocation;
        this.institutionList = institutionList;
        this.phones = phones;
        this.emails = emails;
    }

    public PersonInfo getPersonInfo() {
        return personInfo;
    }

    public ProfileLocation getProfileLocation() {
        return profileLocation;
    }

    public List<InstitutionFull> getInstitutionList() {
        return institutionList;
    }

    public Phones getPhones() {
        return phones;
    }

    public Emails getEmails() {
        return emails;
    }

    public void setPersonInfo(PersonInfo personInfo) {
        this.personInfo = personInfo;
    }

    /**
     * PersonInfo is replaced rather than changed in place; personInfo must be non-null here, or
     * the getter calls throw NullPointerException.
     */
    public void setAvatar(AvatarData avatar) {
        this.setPersonInfo(new PersonInfo(
            this.personInfo.getFirstName(),
            this.personInfo.getLastName(),
            this.personInfo.getDateOfBirth(),
            this.personInfo.getGender(),
            avatar,
            this.personInfo.isHiddenBirthDate()
        ));
    }

    public void setProfileLocation(ProfileLocation location) {
        this.profileLocation = location;
    }

    /**
     * Changes the very list passed to the constructor, so that list must support add and the
     * caller sees the change.
     */
    public void addInstitution(InstitutionFull institution) {
        this.institutionList.add(institution);
    }

    /**
     * Replaces the entry at position; an index outside 0 to size-1 throws
     * IndexOutOfBoundsException, for example position 2 on a two-item list.
     */
    public void setInstitution(int position, InstitutionFull institution) {
        this.institutionList.set(position, institution);
    }

    public void setPhones(Phones phones) {
        this.phones = phones;
    }

    public void setEmails(Emails emails) {
        this.emails = emails;
    }

}
