/* Stand-in for a Firestore listener registration under its short name. */
package com.google.firebase.firestore;

public interface x extends ListenerRegistration {}
