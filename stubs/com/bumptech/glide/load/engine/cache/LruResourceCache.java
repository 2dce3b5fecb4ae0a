/* Stand-in for Glide's sized memory cache: holds its size only. */
package com.bumptech.glide.load.engine.cache;

public class LruResourceCache implements MemoryCache {
    private final long maxSize;

    public LruResourceCache(long maxSize) {
        // maxSize bounds nothing here; Glide's cache evicts past it.
        this.maxSize = maxSize;
    }
}
