package au.com.melmeren.equality;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A group of property type overrides on one class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PropertyTypes {
    /**
     * Lets one class carry several PropertyType overrides, one per property.
     */
    PropertyType[] value();
}
