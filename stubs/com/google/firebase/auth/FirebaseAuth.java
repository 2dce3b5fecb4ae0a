/* Stand-in for Firebase Authentication: holds the signed-in user, which FirebaseUI's stand-in sign-in screen sets. */
package com.google.firebase.auth;

import java.util.Collections;
import java.util.Random;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final Random RANDOM = new Random();

    /**
     * Held only in memory, so each new process starts signed out, whereas Firebase Authentication
     * keeps the user across restarts.
     */
    private FirebaseUser user;

    private FirebaseAuth() {}

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return user;
    }

    /** Signs out. */
    public void signOut() {
        user = null;
    }

    /** Stand-in only: signs in a new Facebook user with the given name, as the sign-in screen does. */
    public FirebaseUser signIn(String name) {
        UserInfo facebook = new UserInfo("facebook.com", digits(15));
        user = new FirebaseUser(name, UUID.randomUUID().toString().replace("-", "").substring(0, 28), Collections.singletonList(facebook));
        return user;
    }

    private static String digits(int length) {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < length; i++) {
            id.append(RANDOM.nextInt(10));
        }
        return id.toString();
    }
}
