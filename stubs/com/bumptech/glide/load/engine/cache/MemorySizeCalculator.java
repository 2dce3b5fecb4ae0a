/* Stand-in for Glide's memory size calculator: sizes from the device's memory class. */
package com.bumptech.glide.load.engine.cache;

import android.app.ActivityManager;
import android.content.Context;

public class MemorySizeCalculator {
    private final int arrayPoolSize;
    private final int bitmapPoolSize;
    private final int memoryCacheSize;

    /** Of the app's heap (the memory class), 40 % goes to images: half to the memory cache, a quarter to the bitmap pool, an eighth to the array pool. */
    MemorySizeCalculator(int memoryClassMb) {
        // Uses fixed fractions of the heap here, whereas Glide sizes the cache and the bitmap pool
        // from the screen's pixels and uses a fixed array pool.
        long budget = memoryClassMb * 1024L * 1024L * 4 / 10;
        memoryCacheSize = (int) (budget / 2);
        bitmapPoolSize = (int) (budget / 4);
        arrayPoolSize = (int) (budget / 8);
    }

    /** Array pool size in bytes. */
    public int getArrayPoolSizeInBytes() {
        return arrayPoolSize;
    }

    /** Bitmap pool size in bytes. */
    public int getBitmapPoolSize() {
        return bitmapPoolSize;
    }

    /** Memory cache size in bytes. */
    public int getMemoryCacheSize() {
        return memoryCacheSize;
    }

    /** Builder: reads the memory class from the ActivityManager. */
    public static class Builder {
        private final int memoryClassMb;

        public Builder(Context context) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            memoryClassMb = am != null ? am.getMemoryClass() : 16;
        }

        public MemorySizeCalculator build() {
            return new MemorySizeCalculator(memoryClassMb);
        }
    }
}
