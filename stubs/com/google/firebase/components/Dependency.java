/* Stand-in for a component dependency on the set of values of a type. */
package com.google.firebase.components;

public final class Dependency {
    final Class<?> type;

    private Dependency(Class<?> type) {
        this.type = type;
    }

    public static Dependency setOf(Class<?> type) {
        return new Dependency(type);
    }
}
