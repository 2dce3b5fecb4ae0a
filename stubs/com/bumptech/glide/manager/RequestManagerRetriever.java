/* Stand-in for Glide's request manager retriever: makes request managers, through a factory if one was given. */
package com.bumptech.glide.manager;

import android.content.Context;

import com.bumptech.glide.RequestManager;

public class RequestManagerRetriever {
    private final RequestManagerFactory factory;

    public RequestManagerRetriever(RequestManagerFactory factory) {
        this.factory = factory;
    }

    public RequestManager get(Context context) {
        // Returns a new manager on every call, whereas Glide reuses one per context.
        return factory != null ? factory.build(context) : new RequestManager();
    }

    /** Factory for request managers. */
    public interface RequestManagerFactory {
        RequestManager build(Context context);
    }
}
