/*
 * Tests DefaultUserAgentPublisher both through a component runtime and by direct construction.
 * Both ways share the global registrar singleton, which clearRegistrar empties after each test so
 * that registrations cannot leak into the next test.
 */
package com.google.firebase.platforminfo;

import static org.junit.Assert.assertEquals;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

public class UserAgentTest {

    @After
    public void clearRegistrar() {
        GlobalLibraryVersionRegistrar.getInstance().getRegisteredVersions().clear();
    }

    @Test
    public void publisherJoinsTheLibrariesOfItsContainer() {
        // The executor Runnable::run runs any eager work on the calling thread.
        ComponentRuntime container = ComponentRuntime.builder(Runnable::run)
                .addComponent(DefaultUserAgentPublisher.component())
                .addComponent(Component.intoSet(new LibraryVersion("fire-fst", "1"), LibraryVersion.class))
                .addComponent(Component.intoSet(new LibraryVersion("fire-auth", "2"), LibraryVersion.class)).build();
        String userAgent = container.get(UserAgentPublisher.class).getUserAgent();
        // Compared as sets of tokens, because this test does not fix the iteration order of the
        // container's set.
        assertEquals(new HashSet<>(Arrays.asList("fire-fst/1", "fire-auth/2")), new HashSet<>(Arrays.asList(userAgent.split(" "))));
    }

    @Test
    public void registeredVersionsFollowOwnEntries() {
        // A LinkedHashSet keeps insertion order, so whole strings can be compared exactly.
        Set<LibraryVersion> own = new LinkedHashSet<>(Arrays.asList(new LibraryVersion("x", "1")));
        DefaultUserAgentPublisher publisher = new DefaultUserAgentPublisher(own, GlobalLibraryVersionRegistrar.getInstance());
        assertEquals("x/1", publisher.getUserAgent());
        GlobalLibraryVersionRegistrar.getInstance().getRegisteredVersions().add(new LibraryVersion("y", "2"));
        GlobalLibraryVersionRegistrar.getInstance().getRegisteredVersions().add(new LibraryVersion("z", "3"));
        assertEquals("x/1 y/2 z/3", publisher.getUserAgent());
        // "w/4" is added after construction, so it never appears: the container part was joined
        // once.
        own.add(new LibraryVersion("w", "4"));
        assertEquals("x/1 y/2 z/3", publisher.getUserAgent());
        GlobalLibraryVersionRegistrar.getInstance().getRegisteredVersions().clear();
        // An empty own set with an empty registrar gives the empty string, with no stray space.
        assertEquals("", new DefaultUserAgentPublisher(Collections.emptySet(), GlobalLibraryVersionRegistrar.getInstance()).getUserAgent());
    }
}
