/* Stand-in for Glide's sized memory cache: holds its size only. */
package com.bumptech.glide.load.o.b0;

public class g_2 implements h_2 {
    private final long maxSize;

    public g_2(long maxSize) {
        this.maxSize = maxSize;
    }
}
