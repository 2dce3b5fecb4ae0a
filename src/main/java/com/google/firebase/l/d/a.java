package com.google.firebase.l.d;

import com.google.firebase.e_2;

/**
 * Adds no state or behavior; it only passes the message to its parent constructor.
 */
public class a extends e_2 {
    public a(String message) {
        super(message);
    }
}
