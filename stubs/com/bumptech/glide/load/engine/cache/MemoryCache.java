/* Stand-in for Glide's memory cache: a type the builder names. */
package com.bumptech.glide.load.engine.cache;

/**
 * Has no put or remove, unlike Glide's MemoryCache.
 */
public interface MemoryCache {
}
