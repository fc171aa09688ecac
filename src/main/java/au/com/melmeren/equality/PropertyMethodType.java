/*
 * Ties each accessor name prefix to the kind of access it gives, so both the get and is prefixes
 * mean Read and only set means Write.
 */
package au.com.melmeren.equality;

/**
 * Accessor kinds recognised by their name prefix.
 */
public enum PropertyMethodType {
    Getter("get", PropertyAccessKind.Read),
    BooleanGetter("is", PropertyAccessKind.Read),
    Setter("set", PropertyAccessKind.Write);

    private final String prefix;
    private final PropertyAccessKind accessKind;

    PropertyMethodType(String prefix, PropertyAccessKind accessKind) {
        this.prefix = prefix;
        this.accessKind = accessKind;
    }

    /**
     * values() returns a fresh copy of the constants on each call, so a caller may change the
     * returned array without affecting the enum.
     */
    public static PropertyMethodType[] all() {
        return values();
    }

    public String getPrefix() {
        return prefix;
    }

    public PropertyAccessKind getAccessKind() {
        return accessKind;
    }
}
