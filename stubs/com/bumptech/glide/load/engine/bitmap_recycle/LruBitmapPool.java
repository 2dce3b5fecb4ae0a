/* Stand-in for Glide's sized bitmap pool: holds its size only. */
package com.bumptech.glide.load.engine.bitmap_recycle;

public class LruBitmapPool implements BitmapPool {
    private final long maxSize;

    public LruBitmapPool(long maxSize) {
        // maxSize bounds nothing here; Glide's pool evicts past it.
        this.maxSize = maxSize;
    }
}
