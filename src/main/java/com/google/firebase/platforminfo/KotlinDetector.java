/*
 * Reports the version of the Kotlin standard library the code runs with, as the string form of
 * KotlinVersion.CURRENT.
 */
package com.google.firebase.platforminfo;

import kotlin.KotlinVersion;

public final class KotlinDetector {
    // Returns null when the referenced class is missing at runtime.
    public static String detectVersion() {
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
