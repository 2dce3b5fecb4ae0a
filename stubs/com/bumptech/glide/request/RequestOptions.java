/* Stand-in for Glide's request options: nothing is drawn, so the options hold nothing. */
package com.bumptech.glide.request;

public class RequestOptions {

    public RequestOptions lock() {
        // Locks nothing, unlike Glide's lock.
        return this;
    }

    public static RequestOptions circleCropTransform() {
        return new RequestOptions().lock();
    }
}
