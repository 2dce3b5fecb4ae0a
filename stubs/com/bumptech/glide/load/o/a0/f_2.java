/* Stand-in for Glide's bitmap pool that keeps nothing (used when the pool size is zero). */
package com.bumptech.glide.load.o.a0;

public class f_2 implements e_2 {
}
