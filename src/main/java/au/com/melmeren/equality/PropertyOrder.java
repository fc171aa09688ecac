package au.com.melmeren.equality;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Sort key of a bean property; lower values come first.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@interface PropertyOrder {
    /**
     * No default, so every use must give a sort key.
     */
    int value();
}
