/* Stand-in for Glide's sized array pool: holds its size only. */
package com.bumptech.glide.load.o.a0;

public class j implements b {
    private final int maxSize;

    public j(int maxSize) {
        this.maxSize = maxSize;
    }
}
