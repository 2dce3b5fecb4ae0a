/* Stand-in for Glide's rounded-corners transformation: nothing is drawn here. */
package com.bumptech.glide.load.q.c;

import com.bumptech.glide.load.m;

public class u implements m {
    private final int radius;

    public u(int radius) {
        this.radius = radius;
    }
}
