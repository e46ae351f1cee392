/*
 * Contact detail whose confirmed and primary flags can be read and changed.
 */
package uz.muloqot.app.data;

public interface ContactEntry {
    boolean isConfirmed();

    boolean isPrimary();

    void setConfirmed(boolean confirmed);

    void setPrimary(boolean primary);
}
