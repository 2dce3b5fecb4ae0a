/* Stand-in for a user's entry at one identity provider: the provider's id and the user's id there. */
package com.google.firebase.auth;

/**
 * A class here; in Firebase Authentication UserInfo is an interface.
 */
public class UserInfo {
    private final String providerId;
    private final String uid;

    UserInfo(String providerId, String uid) {
        this.providerId = providerId;
        this.uid = uid;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getUid() {
        return uid;
    }
}
