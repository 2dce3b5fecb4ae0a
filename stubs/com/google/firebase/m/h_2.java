/* Stand-in for the user-agent publisher: the string naming the libraries in use. */
package com.google.firebase.m;

public interface h_2 {
    String a();
}
