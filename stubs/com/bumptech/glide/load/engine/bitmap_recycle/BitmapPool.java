/* Stand-in for Glide's bitmap pool: a type the builder names. */
package com.bumptech.glide.load.engine.bitmap_recycle;

/**
 * Has no get, put or clearMemory, unlike Glide's BitmapPool.
 */
public interface BitmapPool {
}
