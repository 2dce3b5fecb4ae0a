/* Stand-in for a Firestore document change under its short name; every change made is one of these. */
package com.google.firebase.firestore;

public class d_2 extends DocumentChange {
    d_2(Type type, j document) {
        super(type, document);
    }
}
