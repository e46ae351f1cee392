package uz.muloqot.app.data;

/**
 * Who may see an item. The values are those PostAccessLevelDialog sends as "access_level".
 */
public enum AccessLevel {
    PUBLIC(0),
    FOR_SUBSCRIBERS_WITH_TAGS(1),
    PERSONAL(255);

    private final int value;

    AccessLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
