/* Stand-in for a signed-in Firebase user: display name, uid and the identity providers' entries. */
package com.google.firebase.auth;

import java.util.List;

/**
 * A plain class here that does not implement UserInfo; Firebase's FirebaseUser is abstract and
 * does.
 */
public class FirebaseUser {
    private final String name;
    private final String uid;
    private final List<UserInfo> providerData;

    FirebaseUser(String name, String uid, List<UserInfo> providerData) {
        this.name = name;
        this.uid = uid;
        this.providerData = providerData;
    }

    public String getDisplayName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public List<UserInfo> getProviderData() {
        return providerData;
    }
}
