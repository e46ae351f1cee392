/*
 * Pairs a phone number string with a code string, both public and set once by the constructor.
 */
package uz.muloqot.app.data.model;

public class PhoneVerificationData {

    public String phone_number;
    public String code;

    public PhoneVerificationData(String phone_number, String code) {
        this.phone_number = phone_number;
        this.code = code;
    }
}
