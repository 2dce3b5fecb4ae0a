/* Stand-in for Glide's request manager: hands out request builders. */
package com.bumptech.glide;

public class RequestManager {

    public RequestBuilder load(String url) {
        // Takes only a String, unlike Glide's many load overloads.
        return new RequestBuilder(url);
    }
}
