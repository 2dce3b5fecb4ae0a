/* Stand-in for Glide's sized bitmap pool: holds its size only. */
package com.bumptech.glide.load.o.a0;

public class k implements e_2 {
    private final long maxSize;

    public k(long maxSize) {
        this.maxSize = maxSize;
    }
}
