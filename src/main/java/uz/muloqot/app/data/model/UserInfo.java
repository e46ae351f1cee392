package uz.muloqot.app.data.model;

/**
 * Registration body: a phone number and the new user's names.
 */
public class UserInfo {

    public String phone_number;
    public String firstName;
    public String lastName;
}
