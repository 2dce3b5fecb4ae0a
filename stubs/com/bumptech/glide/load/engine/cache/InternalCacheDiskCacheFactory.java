/* Stand-in for Glide's disk cache factory in the app's cache directory: nothing is written. */
package com.bumptech.glide.load.engine.cache;

import android.content.Context;

public class InternalCacheDiskCacheFactory implements DiskCache.Factory {

    /**
     * The context is ignored, and no disk cache is ever built.
     */
    public InternalCacheDiskCacheFactory(Context context) {
    }
}
