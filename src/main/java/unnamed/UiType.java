package unnamed;

/**
 * The ACS UI type of a CRes (acsUiType).
 */
public enum UiType {
    TEXT("01"),
    SINGLE_SELECT("02"),
    MULTI_SELECT("03"),
    OOB("04"),
    HTML("05");

    public final String code;

    UiType(String code) {
        this.code = code;
    }

    /**
     * Needs an exact match on the two-digit code; null or an unknown code such as "06" throws.
     */
    public static UiType fromString(String code) {
        for (UiType type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown UI type " + code);
    }

    /**
     * Native types may follow each other; HTML is followed only by HTML.
     */
    public boolean canChangeTo(UiType next) {
        // True when both types are HTML or neither is.
        return (this == HTML) == (next == HTML);
    }
}
