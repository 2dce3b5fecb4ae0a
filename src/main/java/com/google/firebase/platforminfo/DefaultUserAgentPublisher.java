package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class DefaultUserAgentPublisher implements UserAgentPublisher {
    private final String javaSDKVersionUserAgent;
    private final GlobalLibraryVersionRegistrar gamesSDKRegistrar;

    /**
     * The set is joined once here, so later changes to it are not reflected in a().
     */
    DefaultUserAgentPublisher(Set<LibraryVersion> set, GlobalLibraryVersionRegistrar source) {
        javaSDKVersionUserAgent = toUserAgent(set);
        this.gamesSDKRegistrar = source;
    }

    static UserAgentPublisher create(ComponentContainer container) {
        return new DefaultUserAgentPublisher(container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance());
    }

    // Joins the entries as "first/second", separated by spaces.
    private static String toUserAgent(Set<LibraryVersion> set) {
        StringBuilder builder = new StringBuilder();
        Iterator<LibraryVersion> iterator = set.iterator();
        while (iterator.hasNext()) {
            LibraryVersion entry = iterator.next();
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
        // The factory below reads the f_2 set from the container, so it is declared as a
        // dependency here.
        builder.add(Dependency.setOf(LibraryVersion.class));
        // Creation is delegated to the shared factory, which calls access$4900.
        builder.factory(DefaultUserAgentPublisherFactory.instance());
        return builder.build();
    }

    @Override
    public String getUserAgent() {
        // Skips the joining space when the source has no entries, so there is no trailing blank.
        if (gamesSDKRegistrar.getRegisteredVersions().isEmpty()) {
            return javaSDKVersionUserAgent;
        }
        // Example: own part "x/1" and source entries "y/2" give "x/1 y/2".
        return javaSDKVersionUserAgent + " " + toUserAgent(gamesSDKRegistrar.getRegisteredVersions());
    }
}
