package com.google.firebase.m;

/**
 * Shared stateless factory: every call builds a new value through c_2 from the given container.
 */
final class b implements com.google.firebase.components.g_2 {
    private static final b a = new b();

    private b() {}

    public static com.google.firebase.components.g_2 a() {
        return a;
    }

    @Override
    public Object a(com.google.firebase.components.e_2 container) {
        // Each call creates a fresh instance, so nothing is cached between calls.
        return c_2.access$4900(container);
    }
}
