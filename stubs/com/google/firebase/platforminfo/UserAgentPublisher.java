/* Stand-in for the user-agent publisher: the string naming the libraries in use. */
package com.google.firebase.platforminfo;

public interface UserAgentPublisher {
    String getUserAgent();
}
