/* The Firebase stand-in's own container: holds registered values and components, and makes a component's value on request. */
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class Container implements ComponentContainer {
    private final List<Object> values = new ArrayList<>();
    private final List<Component<?>> components = new ArrayList<>();

    public Container add(Object value) {
        values.add(value);
        return this;
    }

    public Container add(Component<?> component) {
        components.add(component);
        return this;
    }

    /** Makes the value of the component registered for the type; its set dependencies are read from this container. */
    public <T> T get(Class<T> type) {
        for (Component<?> component : components) {
            if (component.type == type) {
                return type.cast(component.factory.create(this));
            }
        }
        throw new IllegalArgumentException("no component for " + type.getName());
    }

    @Override
    public <T> Set<T> setOf(Class<T> type) {
        Set<T> set = new LinkedHashSet<>();
        for (Object value : values) {
            if (type.isInstance(value)) {
                set.add(type.cast(value));
            }
        }
        return set;
    }
}
