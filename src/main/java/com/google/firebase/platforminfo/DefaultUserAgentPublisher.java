/*
 * Produces a user-agent string of space-separated "name/version" tokens from two sources. The
 * first is the LibraryVersion set of a component container, joined once when the publisher is
 * constructed. The second is the global registrar's versions, joined anew on every getUserAgent
 * call. component() declares the set as a dependency and registers the shared factory, which calls
 * create to read the set and the registrar singleton.
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class DefaultUserAgentPublisher implements UserAgentPublisher {
    /**
     * Fixed text for the container's libraries; empty when the set was empty.
     */
    private final String containerUserAgent;
    /**
     * Read on each getUserAgent call, so versions registered after construction still appear.
     */
    private final GlobalLibraryVersionRegistrar globalRegistrar;

    /**
     * The set is joined once here, so later changes to it are not reflected in getUserAgent().
     */
    DefaultUserAgentPublisher(Set<LibraryVersion> set, GlobalLibraryVersionRegistrar source) {
        containerUserAgent = toUserAgent(set);
        this.globalRegistrar = source;
    }

    static UserAgentPublisher create(ComponentContainer container) {
        // The container's LibraryVersion set is read once here, and the registrar singleton is
        // kept for later reads.
        return new DefaultUserAgentPublisher(container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance());
    }

    // Joins the entries as "first/second", separated by spaces.
    private static String toUserAgent(Set<LibraryVersion> set) {
        StringBuilder builder = new StringBuilder();
        Iterator<LibraryVersion> iterator = set.iterator();
        while (iterator.hasNext()) {
            LibraryVersion entry = iterator.next();
            // Example: name "fire-fst" and version "1" add the token "fire-fst/1".
            builder.append(entry.getLibraryName());
            builder.append('/');
            builder.append(entry.getVersion());
            // No separator follows the last entry, and an empty set yields an empty string.
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    public static Component<UserAgentPublisher> component() {
        Component.Builder builder = Component.builder(UserAgentPublisher.class);
        // The factory below reads the LibraryVersion set from the container, so it is declared as a
        // dependency here.
        builder.add(Dependency.setOf(LibraryVersion.class));
        // Creation is delegated to the shared factory, which calls create.
        builder.factory(DefaultUserAgentPublisherFactory.instance());
        return builder.build();
    }

    @Override
    public String getUserAgent() {
        // Skips the joining space when the source has no entries, so there is no trailing blank.
        if (globalRegistrar.getRegisteredVersions().isEmpty()) {
            return containerUserAgent;
        }
        // Example: own part "x/1" and source entries "y/2" give "x/1 y/2".
        return containerUserAgent + " " + toUserAgent(globalRegistrar.getRegisteredVersions());
    }
}
