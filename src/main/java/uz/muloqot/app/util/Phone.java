package uz.muloqot.app.util;

public class Phone {

  private final String countryCode;
  private final String operatorCode;
  private final String phoneNumber;

  /**
   * Expects a fixed layout with characters 2 and 4 skipped. For example, "ab-c-defg" gives "ab",
   * "c" and "defg". Input shorter than 5 characters throws, and toString drops the skipped
   * characters.
   */
  public Phone(String phone) {
    countryCode = phone.substring(0, 2);
    operatorCode = phone.substring(3, 4);
    phoneNumber = phone.substring(5);
  }

  public String getOperatorCode() {
    return operatorCode;
  }

  public String getPhoneNumber() {
    return phoneNumber;
  }

  public @Override
  String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(countryCode);
    sb.append(operatorCode);
    sb.append(phoneNumber);
    return sb.toString();
  }
}
