/* Stand-in for Glide's bitmap pool that keeps nothing (used when the pool size is zero). */
package com.bumptech.glide.load.engine.bitmap_recycle;

/**
 * Has no get or put; Glide's version makes a new bitmap on get.
 */
public class BitmapPoolAdapter implements BitmapPool {
}
