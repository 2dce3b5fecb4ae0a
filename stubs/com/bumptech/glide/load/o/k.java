/* Stand-in for Glide's engine: the builder wires it up; it runs no loads. */
package com.bumptech.glide.load.o;

import com.bumptech.glide.load.o.b0.a;
import com.bumptech.glide.load.o.b0.h_2;

public class k {

    public k(h_2 memoryCache, a.a_2 diskCacheFactory, com.bumptech.glide.load.o.c0.a diskCacheExecutor,
            com.bumptech.glide.load.o.c0.a sourceExecutor, com.bumptech.glide.load.o.c0.a unlimitedSourceExecutor,
            com.bumptech.glide.load.o.c0.a animationExecutor, boolean flag) {
    }
}
