package au.com.melmeren.g.uuid;

/**
 * Source of unique identifiers.
 */
public interface IdGenerator {
    /**
     * Returns a fresh identifier on each call.
     */
    String generate();
}
