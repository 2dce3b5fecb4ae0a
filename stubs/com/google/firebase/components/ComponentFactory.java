/* Stand-in for a component factory: builds a component's value from a container. */
package com.google.firebase.components;

public interface ComponentFactory {
    Object create(ComponentContainer container);
}
