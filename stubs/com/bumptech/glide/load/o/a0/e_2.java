/* Stand-in for Glide's bitmap pool: a type the builder names. */
package com.bumptech.glide.load.o.a0;

public interface e_2 {
}
