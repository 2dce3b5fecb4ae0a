/* Stand-in for Firestore's SetOptions: the only option used is merge. */
package com.google.firebase.firestore;

public class SetOptions {
    private static final SetOptions MERGE = new SetOptions();

    SetOptions() {}

    /**
     * Only merge() exists here; Firestore also offers mergeFields().
     */
    public static SetOptions merge() {
        return MERGE;
    }
}
