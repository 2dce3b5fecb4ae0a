/* Stand-in for Firestore's SetOptions: the only option used is merge. */
package com.google.firebase.firestore;

public class h0 {
    private static final h0 MERGE = new h0();

    h0() {}

    public static h0 c() {
        return MERGE;
    }
}
