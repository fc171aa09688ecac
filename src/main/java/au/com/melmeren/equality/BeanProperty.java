/*
 * Discovers bean-style properties of a class by reflection and reads or writes them through the
 * methods it found. collectProperties walks the class and then its superclasses. For each public
 * method whose name has a known prefix, parsePrefix derives a property name, and registerProperty
 * merges getters and setters that share a name and value type. The result keeps only properties
 * that have every requested access kind, sorted by their PropertyOrder values. Each resulting
 * BeanProperty holds at most one method per access kind, and readValue and writeValue invoke that
 * method on a given instance.
 */
package au.com.melmeren.equality;

import au.com.melmeren.util.Strings2;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BeanProperty<TC, TP> {

    private Class<TP> valueType;
    private Class<TC> beanType;
    private boolean enabled = true;

    private String name;
    /**
     * One method per access kind; a later addAccessor call for the same kind replaces the earlier
     * method.
     */
    private Map<PropertyAccessKind, Method> accessors;
    private Set<String> seenNames;

    private boolean annotated;

    public BeanProperty(String name, Class<TC> beanClass, Class<TP> valueClass, boolean annotated) {
        this.name = name;
        this.beanType = beanClass;
        this.valueType = valueClass;
        this.annotated = annotated;
        this.accessors = new HashMap<>();
        this.seenNames = new HashSet<>();
    }



    /**
     * Finds the first type in PropertyMethodType.all() whose prefix the name starts with, stores
     * that type in holder and returns the rest of the name through Strings2.normalizeCase. Returns
     * null when no prefix matches. The prefix must leave at least one character, so a method named
     * exactly like a prefix is not a property.
     */
    private static String parsePrefix(String name, Holder<PropertyMethodType> holder) {
        for (PropertyMethodType methodType : PropertyMethodType.all()) {
            String s = methodType.getPrefix();
            int prefixLength = s.length();
            if (name.startsWith(s) && name.length() > s.length()) {
                name = name.substring(prefixLength);
                holder.set(methodType);
                return Strings2.normalizeCase(name);
            }
        }
        return null;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static <TC> Set<BeanProperty<TC, ?>> collectProperties(Class<TC> type,
                                                                  Set<PropertyAccessKind> kinds,
                                                                  Class<? super TC> ignoreMethodsIncludingAndAboveClass,
                                                                  String currentPlatform) {
        // A null kinds falls back to PropertyAccessKind.ALL as the set of kinds that every kept
        // property must cover.
        if (kinds == null) {
            kinds = PropertyAccessKind.ALL;
        }

        Map<String, BeanProperty<TC, ?>> namedProperties = new HashMap<>();
        // Class-level PropertyType annotations, given alone or grouped in PropertyTypes, map a
        // property name to a value type that replaces the one read from the method signature.
        Map<String, Class<?>> typeOverrides = new HashMap<>();
        for (Annotation annotation : type.getAnnotations()) {
            if (annotation instanceof PropertyTypes) {
                PropertyTypes propertyTypes = (PropertyTypes) annotation;
                PropertyType[] types = propertyTypes.value();
                for (PropertyType propertyType : types) {
                    typeOverrides.put(propertyType.name(), propertyType.type());
                }
            } else if (annotation instanceof PropertyType) {
                PropertyType propertyType = (PropertyType) annotation;
                typeOverrides.put(propertyType.name(), propertyType.type());
            }
        }

        // Holds the order value of each property, taken from the PropertyOrder of the method that
        // created it; later accessors of the same property do not change it.
        Map<BeanProperty<TC, ?>, Integer> orders = new HashMap<>();

        // Because this is a do-while, the given type is always scanned, even when it is the ignore
        // class itself; the stop check only applies to superclasses. For example, with B extends A
        // and ignore class A, only the methods of B are read.
        Class currentType = type;
        do {
            Method[] methods = currentType.getDeclaredMethods();
            for (Method method : methods) {
                int mod = method.getModifiers();
                if (!Modifier.isPublic(mod)) {
                    continue;
                }
                if (method.isAnnotationPresent(Platforms.class)) {
                    Platforms platforms = method.getAnnotation(Platforms.class);
                    String name = platforms.name();
                    String[] names = platforms.names();
                    // Methods marked for all platforms, or for the current one, are left out.
                    boolean skip = false;
                    if (Strings2.isBlank(name) && names.length == 0) {
                        skip = true;
                    } else if (name.equals(currentPlatform)) {
                        skip = true;
                    } else if (Arrays.asList(names).contains(currentPlatform)) {
                        skip = true;
                    }
                    if (skip) {
                        continue;
                    }
                }
                // Lets invoke succeed when the method is public but its declaring class is not.
                method.setAccessible(true);

                Class[] parameters = method.getParameterTypes();
                String name = method.getName();
                Holder<PropertyMethodType> holder = new Holder<>();
                String propertyName = parsePrefix(name, holder);
                if (propertyName == null) {
                    continue;
                }

                Class valueType = null;
                boolean handled = false;

                boolean overrideValueType = false;
                // An override applies to getter and setter alike, so both register with the same
                // type and merge even if their signatures differ.
                if (typeOverrides.containsKey(propertyName)) {
                    valueType = typeOverrides.get(propertyName);
                    overrideValueType = true;
                }

                PropertyMethodType methodType = holder.get();
                // A getter must take no parameters and a setter exactly one. Any other shape, or
                // any other method type, leaves handled false and the method is ignored.
                switch (methodType) {
                    case BooleanGetter:
                    case Getter: {
                        handled = parameters.length == 0;
                        if (valueType == null) {
                            valueType = method.getReturnType();
                        }
                        break;
                    }
                    case Setter: {
                        handled = parameters.length == 1;
                        if (handled && valueType == null) {
                            valueType = parameters[0];
                        }
                        break;
                    }
                }

                if (handled) {
                    int order = 0;
                    if (method.isAnnotationPresent(PropertyOrder.class)) {
                        PropertyOrder orderAnnotation = method.getAnnotation(PropertyOrder.class);
                        order = orderAnnotation.value();
                    }
                    // overrideValueType is passed as the annotated flag of a newly created
                    // property.
                    registerProperty(namedProperties, orders, propertyName, method, methodType.getAccessKind(), valueType, type, overrideValueType, order);
                }
            }

            // Subclass methods are registered before superclass ones, so when a name is declared
            // at both levels the superclass Method ends up stored. Method.invoke still dispatches
            // to the override.
            currentType = currentType.getSuperclass();
        } while (currentType != null && (ignoreMethodsIncludingAndAboveClass == null || currentType != ignoreMethodsIncludingAndAboveClass));

        List<BeanProperty<TC, ?>> properties = new ArrayList<>();
        for (BeanProperty<TC, ?> property : namedProperties.values()) {
            // A property is kept only if its accessors cover every requested kind; with kinds
            // {Read, Write}, a getter-only property is dropped.
            if (property.getAccessorKinds().containsAll(kinds)) {
                properties.add(property);
            }
        }

        // Collections.sort is stable, so tied properties keep the unspecified iteration order of
        // the HashMap. The LinkedHashSet then preserves the sorted order.
        Collections.sort(properties, new PropertyOrderComparator(orders));

        return new LinkedHashSet<>(properties);
    }

    private void addAccessor(PropertyAccessKind kind, Method method) {
        accessors.put(kind, method);
    }

    @SuppressWarnings("unchecked")
    private static <TC, TP> void registerProperty(Map<String, BeanProperty<TC, ?>> properties,
                                                  Map<BeanProperty<TC, ?>, Integer> orders,
                                                  String propertyName,
                                                  Method propertyMethod,
                                                  PropertyAccessKind accessKind,
                                                  Class<TP> valueType,
                                                  Class<TC> beanType,
                                                  boolean annotated,
                                                  int order) {
        if (properties.containsKey(propertyName)) {
            BeanProperty<TC, TP> property = (BeanProperty<TC, TP>) properties.get(propertyName);
            // Value types are compared by Class identity, so a getter returning int and a setter
            // taking Integer do not match.
            if (property.getValueType() == valueType) {
                property.addAccessor(accessKind, propertyMethod);
            } else {
                // Accessors with conflicting value types: drop the property rather than guess.
                properties.remove(propertyName);
            }
        } else {
            // Once a conflicting property has been removed, a later method with that name starts a
            // new one. For example, a subclass getter of String and a superclass getter of Object
            // drop the property, and a superclass setter taking Object then creates a write-only
            // property.
            BeanProperty<TC, TP> propertyAccessor = new BeanProperty<TC, TP>(propertyName, beanType, valueType, annotated);
            propertyAccessor.addAccessor(accessKind, propertyMethod);
            properties.put(propertyName, propertyAccessor);
            orders.put(propertyAccessor, order);
        }
    }

    public Class<TP> getValueType() {
        return valueType;
    }

    /**
     * The cast is unchecked, so a value of the wrong type only fails where the caller uses it as
     * TP. An exception thrown by the getter itself reaches the catch already wrapped by
     * reflection.
     */
    @SuppressWarnings("unchecked")
    public TP readValue(TC object) {
        try {
            PropertyAccessKind accessKind = PropertyAccessKind.Read;
            if (!this.accessors.containsKey(accessKind)) {
                throw new MissingAccessorException(accessKind, this);
            }
            Method getter = this.accessors.get(accessKind);
            Object value = getter.invoke(object);

            return (TP) value;
        } catch (Throwable e) {
            // Any failure, including a missing accessor, is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    public void writeValue(TC instance, TP value) {
        try {
            PropertyAccessKind accessKind = PropertyAccessKind.Write;
            if (!this.accessors.containsKey(accessKind)) {
                throw new MissingAccessorException(accessKind, this);
            }
            Method setter = this.accessors.get(accessKind);
            setter.invoke(instance, value);
        } catch (Throwable e) {
            // Same handling as readValue, but the failure is printed first.
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public String getName() {
        return name;
    }

    /**
     * Builds a fresh EnumSet from the accessor keys, so callers can change it without affecting
     * this property.
     */
    public EnumSet<PropertyAccessKind> getAccessorKinds() {
        EnumSet<PropertyAccessKind> kinds = EnumSet.noneOf(PropertyAccessKind.class);
        for (PropertyAccessKind kind : this.accessors.keySet()) {
            kinds.add(kind);
        }
        return kinds;
    }
}
