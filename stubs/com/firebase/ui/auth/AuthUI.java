/* Stand-in for FirebaseUI Auth: its sign-in intent opens the plain stand-in SignInActivity. */
package com.firebase.ui.auth;

import android.app.ActivityThread;
import android.content.Intent;

import java.util.List;

public final class AuthUI {
    /**
     * There is one fixed instance here, whereas FirebaseUI keeps one per FirebaseApp.
     */
    private static final AuthUI INSTANCE = new AuthUI();

    private AuthUI() {}

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /** Builder of the sign-in intent. */
    public static final class SignInIntentBuilder {
        private SignInIntentBuilder() {}

        /** Smart Lock on or off; there is no credential store here, so it changes nothing. */
        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            return this;
        }

        /** The providers offered; the stand-in screen only signs in Facebook users. */
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            return this;
        }

        public Intent build() {
            // No Context is passed in, so the intent is addressed through the running application.
            return new Intent(ActivityThread.currentApplication(), SignInActivity.class);
        }
    }

    /** An identity provider's configuration. */
    public static final class IdpConfig {
        private IdpConfig() {}

        /** Builder of the Facebook provider's configuration. */
        public static final class FacebookBuilder {
            /**
             * Makes no check that a Facebook application id is configured, which FirebaseUI's
             * builder does.
             */
            public IdpConfig build() {
                return new IdpConfig();
            }
        }
    }
}
