package com.google.firebase.m;

public final class e_2 {
    // Returns null when the referenced class is missing at runtime.
    public static String a() {
        try {
            return f.f_2.g.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
