package au.com.melmeren.equality;

/**
 * A property was read or written without the matching getter or setter.
 */
public class MissingAccessorException extends Exception {
    public MissingAccessorException(PropertyAccessKind kind, BeanProperty<?, ?> property) {
        // The message names the kind, for example "No Write accessor for property 'x'".
        super("No " + kind + " accessor for property '" + property.getName() + "'");
    }
}
