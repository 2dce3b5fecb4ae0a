/* Stand-in for Glide's sized array pool: holds its size only. */
package com.bumptech.glide.load.engine.bitmap_recycle;

public class LruArrayPool implements ArrayPool {
    private final int maxSize;

    public LruArrayPool(int maxSize) {
        // maxSize bounds nothing here; Glide's pool evicts past it.
        this.maxSize = maxSize;
    }
}
