/* Stand-in for Glide's disk cache, with its factory type a_2. */
package com.bumptech.glide.load.o.b0;

public interface a {

    /** Factory for disk caches. */
    interface a_2 {
    }
}
