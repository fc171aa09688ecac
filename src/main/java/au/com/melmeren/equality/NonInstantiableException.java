package au.com.melmeren.equality;

/**
 * Thrown by constructors that must not be called and by operations that are not supported.
 */
public class NonInstantiableException extends RuntimeException {
    /**
     * Carries no message, so the exception type alone states the cause.
     */
    public NonInstantiableException() {
        super();
    }
}
