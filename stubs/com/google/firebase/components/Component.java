/* Stand-in for a component: the type it provides, what it depends on and the factory that makes it. */
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.List;

public final class Component<T> {
    final Class<T> type;
    final List<Dependency> dependencies;
    final ComponentFactory factory;

    private Component(Class<T> type, List<Dependency> dependencies, ComponentFactory factory) {
        this.type = type;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    public static <T> Builder<T> builder(Class<T> type) {
        return new Builder<>(type);
    }

    public static final class Builder<T> {
        private final Class<T> type;
        private final List<Dependency> dependencies = new ArrayList<>();
        private ComponentFactory factory;

        private Builder(Class<T> type) {
            this.type = type;
        }

        public Builder<T> add(Dependency dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> factory(ComponentFactory factory) {
            this.factory = factory;
            return this;
        }

        public Component<T> build() {
            if (factory == null) {
                throw new IllegalStateException("component of " + type.getName() + " has no factory");
            }
            return new Component<>(type, dependencies, factory);
        }
    }
}
