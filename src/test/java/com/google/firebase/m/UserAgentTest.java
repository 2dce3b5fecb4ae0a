package com.google.firebase.m;

import static org.junit.Assert.assertEquals;

import com.google.firebase.components.Container;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

public class UserAgentTest {

    @After
    public void clearRegistrar() {
        d_2.b().a().clear();
    }

    @Test
    public void publisherJoinsTheLibrariesOfItsContainer() {
        Container container = new Container().add(c_2.b())
                .add(new f_2("fire-fst", "1")).add(new f_2("fire-auth", "2"));
        assertEquals("fire-fst/1 fire-auth/2", container.get(h_2.class).a());
    }

    @Test
    public void registeredVersionsFollowOwnEntries() {
        Set<f_2> own = new LinkedHashSet<>(Arrays.asList(new f_2("x", "1")));
        c_2 publisher = new c_2(own, d_2.b());
        assertEquals("x/1", publisher.a());
        d_2.b().a().add(new f_2("y", "2"));
        d_2.b().a().add(new f_2("z", "3"));
        assertEquals("x/1 y/2 z/3", publisher.a());
        own.add(new f_2("w", "4"));
        assertEquals("x/1 y/2 z/3", publisher.a());
        d_2.b().a().clear();
        assertEquals("", new c_2(Collections.emptySet(), d_2.b()).a());
    }
}
