/*
 * Says whether an accessor reads or writes a property; ALL holds both kinds and cannot be changed.
 */
package au.com.melmeren.equality;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public enum PropertyAccessKind {
    Read,
    Write;

    public static final Set<PropertyAccessKind> ALL = Collections.unmodifiableSet(EnumSet.allOf(PropertyAccessKind.class));
}
