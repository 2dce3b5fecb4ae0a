/* Stand-in for Glide's array pool: a type the builder names. */
package com.bumptech.glide.load.o.a0;

public interface b {
}
