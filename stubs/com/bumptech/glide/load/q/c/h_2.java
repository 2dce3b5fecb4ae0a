/* Stand-in for Glide's center inside transformation: nothing is drawn here. */
package com.bumptech.glide.load.q.c;

import com.bumptech.glide.load.m;

public class h_2 implements m {
}
