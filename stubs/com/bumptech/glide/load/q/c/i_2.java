/* Stand-in for Glide's circle crop transformation: nothing is drawn here. */
package com.bumptech.glide.load.q.c;

import com.bumptech.glide.load.m;

public class i_2 implements m {
}
