/*
 * Firebase exception subclass that only passes its message to the superclass.
 */
package com.google.firebase.l.d;

import com.google.firebase.FirebaseException;

public class a extends FirebaseException {
    public a(String message) {
        super(message);
    }
}
