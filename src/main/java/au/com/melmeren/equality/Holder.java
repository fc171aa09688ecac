package au.com.melmeren.equality;

/**
 * A mutable box for one value, used to hand results out of visitors and handlers.
 */
public class Holder<T> {
    /**
     * Null until set when made with the no-argument constructor.
     */
    private T value;

    public Holder() {
    }

    public Holder(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
