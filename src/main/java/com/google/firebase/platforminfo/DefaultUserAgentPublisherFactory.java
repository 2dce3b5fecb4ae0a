/*
 * Adapts DefaultUserAgentPublisher.create to the ComponentFactory interface through one private,
 * stateless instance that component() registers.
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Shared stateless factory: every call builds a new value through DefaultUserAgentPublisher from the given container.
 */
final class DefaultUserAgentPublisherFactory implements ComponentFactory {
    /**
     * Created eagerly, and the private constructor keeps it the only instance.
     */
    private static final DefaultUserAgentPublisherFactory INSTANCE = new DefaultUserAgentPublisherFactory();

    private DefaultUserAgentPublisherFactory() {}

    public static ComponentFactory instance() {
        return INSTANCE;
    }

    @Override
    public Object create(ComponentContainer container) {
        // Each call creates a fresh instance, so nothing is cached between calls.
        return DefaultUserAgentPublisher.create(container);
    }
}
