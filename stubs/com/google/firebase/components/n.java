/* Stand-in for a component dependency on the set of values of a type. */
package com.google.firebase.components;

public final class n {
    final Class<?> type;

    private n(Class<?> type) {
        this.type = type;
    }

    public static n c(Class<?> type) {
        return new n(type);
    }
}
