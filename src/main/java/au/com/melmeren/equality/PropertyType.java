package au.com.melmeren.equality;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Overrides the value type of the named bean property of the annotated class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PropertyType {
    /**
     * Names the bean property whose value type is replaced by type().
     */
    String name();

    Class<?> type();
}
