/* Stand-in for Glide's memory cache: a type the builder names. */
package com.bumptech.glide.load.o.b0;

public interface h_2 {
}
