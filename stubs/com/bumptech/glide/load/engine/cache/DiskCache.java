/* Stand-in for Glide's disk cache, with its factory type. */
package com.bumptech.glide.load.engine.cache;

/**
 * Has no get, put or Factory.build, unlike Glide's DiskCache.
 */
public interface DiskCache {

    /** Factory for disk caches. */
    interface Factory {
    }
}
