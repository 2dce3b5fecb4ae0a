/*
 * Collects Glide's engine, pools, caches, executors and default options in mutable fields, then
 * build fills every field still null with a default and constructs Glide from them. The fields are
 * the only shared state: a value set before build is kept, and a default that build creates is
 * written back, so a second build reuses it instead of making a new one. Order inside build
 * matters, since the size calculator must exist before the pools and memory cache that size
 * themselves from it, and the memory cache and disk cache factory must exist before the Engine
 * that takes them.
 */
package com.bumptech.glide;

import android.content.Context;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.manager.ConnectivityMonitorFactory;
import com.bumptech.glide.manager.DefaultConnectivityMonitorFactory;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class GlideBuilder {
    private ArrayPool arrayPool;
    private BitmapPool bitmapPool;
    private GlideExecutor animationExecutor;
    private RequestManagerRetriever.RequestManagerFactory requestManagerFactory;
    /**
     * Created empty here and handed to the Glide constructor as this same map object.
     */
    private final Map<Class<?>, TransitionOptions<?, ?>> transitionOptions = new ArrayMap<>();
    private List<RequestListener<Object>> defaultRequestListeners;
    private GlideExecutor diskCacheExecutor;
    private DiskCache.Factory diskCacheFactory;
    private Engine engine;
    private boolean isActiveResourceRetentionAllowed;
    private boolean isLoggingRequestOriginsEnabled;
    /**
     * Log level used when none is set; it is passed to Glide unchanged.
     */
    private int logLevel = Log.INFO;
    private MemoryCache memoryCache;
    private MemorySizeCalculator memorySizeCalculator;
    private ConnectivityMonitorFactory connectivityMonitorFactory;
    /**
     * Starts as a fresh RequestOptions; build calls lock() on this same object before passing it
     * to Glide.
     */
    private RequestOptions defaultRequestOptions = new RequestOptions();
    private GlideExecutor sourceExecutor;

    /**
     * Package-private; the factory stored here, null included, is passed as-is to the
     * RequestManagerRetriever that build creates.
     */
    void setRequestManagerFactory(RequestManagerRetriever.RequestManagerFactory factory) {
        this.requestManagerFactory = factory;
    }

    /**
     * Fills each dependency that is still null with a default and stores it. Values set earlier
     * are kept, and later calls reuse these defaults.
     */
    Glide build(Context context) {
        if (this.sourceExecutor == null) {
            this.sourceExecutor = GlideExecutor.newSourceExecutor();
        }

        if (this.diskCacheExecutor == null) {
            this.diskCacheExecutor = GlideExecutor.newDiskCacheExecutor();
        }

        if (this.animationExecutor == null) {
            this.animationExecutor = GlideExecutor.newAnimationExecutor();
        }

        // The size calculator must exist before the bitmap pool, array pool and memory cache, which
        // read their sizes from it.
        if (this.memorySizeCalculator == null) {
            this.memorySizeCalculator = new MemorySizeCalculator.Builder(context).build();
        }

        if (this.connectivityMonitorFactory == null) {
            this.connectivityMonitorFactory = new DefaultConnectivityMonitorFactory();
        }

        if (this.bitmapPool == null) {
            int size = memorySizeCalculator.getBitmapPoolSize();
            // A positive size gets a sized LruBitmapPool; zero or less falls back to BitmapPoolAdapter.
            if (size > 0) {
                bitmapPool = new LruBitmapPool(size);

            } else {
                this.bitmapPool = new BitmapPoolAdapter();
            }
        }

        if (this.arrayPool == null) {
            // Like the bitmap pool, the array pool takes its byte budget from the calculator, so a
            // custom calculator set earlier changes it.
            this.arrayPool = new LruArrayPool(this.memorySizeCalculator.getArrayPoolSizeInBytes());
        }

        if (this.memoryCache == null) {
            this.memoryCache = new LruResourceCache(this.memorySizeCalculator.getMemoryCacheSize());
        }

        if (this.diskCacheFactory == null) {
            this.diskCacheFactory = new InternalCacheDiskCacheFactory(context);
        }


        // Runs after memoryCache and diskCacheFactory are set, because both are passed in here.
        if (this.engine == null) {
            // The Engine gets the caches, executors and retention flag as they stand at this
            // point; an Engine set before build is kept, and none of them are passed to it.
            this.engine = new Engine(this.memoryCache, this.diskCacheFactory, this.diskCacheExecutor, this.sourceExecutor, GlideExecutor.newUnlimitedSourceExecutor(), GlideExecutor.newAnimationExecutor(), this.isActiveResourceRetentionAllowed);

        }

        // Null becomes an empty list and anything else a read-only view, so Glide never gets null.
        this.defaultRequestListeners =
                this.defaultRequestListeners == null
                        ? Collections.<RequestListener<Object>>emptyList()
                        : Collections.unmodifiableList(this.defaultRequestListeners);


        // Unlike the other dependencies, a new retriever is made on every build call and is not
        // stored in a field.
        RequestManagerRetriever requestManagerRetriever = new RequestManagerRetriever(this.requestManagerFactory);

        this.defaultRequestOptions.lock();

        // Glide receives the stored fields, so a second build call passes the same pools, caches
        // and engine again.
        return new Glide(context, engine, memoryCache, this.bitmapPool, this.arrayPool, requestManagerRetriever, this.connectivityMonitorFactory, this.logLevel, this.defaultRequestOptions, this.transitionOptions, this.defaultRequestListeners, this.isLoggingRequestOriginsEnabled);

    }
}
