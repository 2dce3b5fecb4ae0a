/* Stand-in for the global library-version registrar: versions registered outside any container. */
package com.google.firebase.m;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class d_2 {
    private static final d_2 INSTANCE = new d_2();

    private final Set<f_2> versions = Collections.synchronizedSet(new LinkedHashSet<>());

    private d_2() {}

    public static d_2 b() {
        return INSTANCE;
    }

    public Set<f_2> a() {
        return versions;
    }
}
