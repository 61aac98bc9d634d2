/*
 * Maps each clock widget to a fixed layout number from 1 to 6 and a display name. Lookup by number
 * goes through fromId.
 */
package enums;

/**
 * The six clock widget layouts. getLayout() is the number kept in bundles and in the history
 * column key_enum_layout; fromId turns it back into a key.
 */
public enum WidgetKey {
    KEY_1(1, "Clock Z1"),
    KEY_2(2, "Clock Z2"),
    KEY_3(3, "Clock Z3"),
    KEY_4(4, "Clock Z4"),
    KEY_5(5, "Clock Z5"),
    KEY_6(6, "Clock Z6");

    private final int layout;
    private final String displayName;

    WidgetKey(int layout, String displayName) {
        this.layout = layout;
        this.displayName = displayName;
    }

    public int getLayout() {
        return layout;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * An id that names no layout, such as the 0 of a bundle without the key, gives KEY_1.
     */
    public static WidgetKey fromId(int layout) {
        // fromId scans all six values in declaration order and returns the first whose number
        // matches. fromId(4) gives KEY_4, and fromId(7) matches none and falls through to KEY_1.
        for (WidgetKey key : values()) {
            if (key.layout == layout) {
                return key;
            }
        }
        return KEY_1;
    }
}
