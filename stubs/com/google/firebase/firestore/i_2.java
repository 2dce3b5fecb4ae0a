/* Stand-in for a Firestore document reference under its short name; every reference made is one of these. */
package com.google.firebase.firestore;

public class i_2 extends DocumentReference {
    i_2(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }
}
