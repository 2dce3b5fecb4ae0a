/* Stand-in for Glide's entry point: one instance per application, built by GlideBuilder; loads nothing. */
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.manager.ConnectivityMonitorFactory;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;
import java.util.Map;

public class Glide {
    private static Glide instance;

    private final Context context;
    private final RequestManagerRetriever retriever;

    /** The pools, caches, engine and connectivity are kept by nobody: nothing is rendered here. */
    Glide(Context context, Engine engine, MemoryCache memoryCache, BitmapPool bitmapPool, ArrayPool arrayPool,
            RequestManagerRetriever retriever, ConnectivityMonitorFactory connectivityFactory, int logLevel,
            RequestOptions options, Map<Class<?>, TransitionOptions<?, ?>> transitionOptions,
            List<RequestListener<Object>> listeners, boolean isLoggingRequestOriginsEnabled) {
        this.context = context;
        this.retriever = retriever;
    }

    /** The single instance, built through the builder on first use (again for a new application). */
    static synchronized Glide get(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A new application context replaces the instance here, whereas Glide keeps its first
        // instance until it is torn down.
        if (instance == null || instance.context != app) {
            instance = new GlideBuilder().build(app);
        }
        return instance;
    }

    public static RequestManager with(Context context) {
        if (context == null) {
            throw new NullPointerException("You cannot start a load on a null Context");
        }
        return get(context).retriever.get(context);
    }

    public static RequestManager with(Activity activity) {
        return with((Context) activity);
    }

    /** The fragment must be attached. */
    public static RequestManager with(DialogFragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            throw new NullPointerException("You cannot start a load on a fragment that is not attached");
        }
        // Only the activity is used, so loads do not follow the fragment's lifecycle as they do in
        // Glide.
        return with((Context) activity);
    }
}
