package uz.muloqot.app.util;

public class Phone {

  private final String countryCode;
  private final String operatorCode;
  private final String phoneNumber;

  /**
   * Expects the digits as the server keeps them: "998901234567" gives "998", "90" and "1234567".
   * Input shorter than 5 characters throws.
   */
  public Phone(String phone) {
    countryCode = phone.substring(0, 3);
    operatorCode = phone.substring(3, 5);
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
