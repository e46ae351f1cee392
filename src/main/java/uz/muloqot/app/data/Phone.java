/*
 * Phone number with changeable confirmed and primary flags; `toString` groups the digits for
 * display.
 */
package uz.muloqot.app.data;

public class Phone implements ContactEntry {
    private final String phone;
    private boolean confirmed;
    private boolean primary;

    public Phone(String phone, boolean confirmed, boolean primary) {
        this.phone = phone;
        this.confirmed = confirmed;
        this.primary = primary;
    }

    @Override
    public boolean isConfirmed() {
        return confirmed;
    }

    @Override
    public boolean isPrimary() {
        return primary;
    }

    @Override
    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    @Override
    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    @Override
    public String toString() {
        // Splits the digits 3-2-3-2-rest behind a plus sign: "998901234567" becomes "+998 90 123
        // 45 67". With fewer than 11 leading digits nothing matches and the number is returned
        // unchanged.
        return phone.replaceFirst("(\\d{3})(\\d{2})(\\d{3})(\\d{2})(\\d+)", "+$1 $2 $3 $4 $5");
    }
}
