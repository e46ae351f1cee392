/*
 * Login request that carries a phone number in a field named phone_number.
 */
package uz.muloqot.app.data.model;

public class PhoneLoginInfo {

	public String phone_number;

	public PhoneLoginInfo(String phone) {
		this.phone_number = phone;
	}
}
