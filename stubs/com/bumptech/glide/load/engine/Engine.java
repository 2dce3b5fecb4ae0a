/* Stand-in for Glide's engine: the builder wires it up; it runs no loads. */
package com.bumptech.glide.load.engine;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.load.engine.executor.GlideExecutor;

public class Engine {

    /**
     * Drops every argument, which Glide's Engine keeps for its loads.
     */
    public Engine(MemoryCache memoryCache, DiskCache.Factory diskCacheFactory, GlideExecutor diskCacheExecutor,
            GlideExecutor sourceExecutor, GlideExecutor unlimitedSourceExecutor,
            GlideExecutor animationExecutor, boolean flag) {
    }
}
