/*
 * Email address with changeable confirmed and primary flags; the address itself is fixed at
 * construction.
 */
package uz.muloqot.app.data;

public class Email implements ContactEntry {
    private final String email;
    private boolean confirmed;
    private boolean primary;

    public Email(String email, boolean confirmed, boolean primary) {
        this.email = email;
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
        // Returns the raw address unchanged, unlike `Phone`, which reformats its number.
        return email;
    }
}
