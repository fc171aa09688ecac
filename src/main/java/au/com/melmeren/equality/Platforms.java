package au.com.melmeren.equality;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an accessor as platform specific; BeanProperty leaves such methods out of the properties.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Platforms {
    /**
     * All three members have defaults, so the annotation may be written with no arguments.
     */
    String value() default "";

    String name() default "";

    String[] names() default {};
}
