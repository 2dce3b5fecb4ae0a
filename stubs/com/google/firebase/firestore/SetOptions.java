/* Stand-in for Firestore's SetOptions under its long name; SetOptions.c() is the merge option. */
package com.google.firebase.firestore;

public class SetOptions extends h0 {
    private SetOptions() {}
}
