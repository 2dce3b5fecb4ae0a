/* Stand-in for a component: the type it provides, what it depends on and the factory that makes it. */
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.List;

public final class d_2<T> {
    final Class<T> type;
    final List<n> dependencies;
    final g_2 factory;

    private d_2(Class<T> type, List<n> dependencies, g_2 factory) {
        this.type = type;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    public static <T> b<T> a(Class<T> type) {
        return new b<>(type);
    }

    public static final class b<T> {
        private final Class<T> type;
        private final List<n> dependencies = new ArrayList<>();
        private g_2 factory;

        private b(Class<T> type) {
            this.type = type;
        }

        public b<T> a(n dependency) {
            dependencies.add(dependency);
            return this;
        }

        public b<T> a(g_2 factory) {
            this.factory = factory;
            return this;
        }

        public d_2<T> b() {
            if (factory == null) {
                throw new IllegalStateException("component of " + type.getName() + " has no factory");
            }
            return new d_2<>(type, dependencies, factory);
        }
    }
}
