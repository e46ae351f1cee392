package uz.muloqot.app.data.model;

/**
 * Login body: a phone number with its code.
 */
public class AuthInfo {

    public String phone_number;
    public String code;
}
