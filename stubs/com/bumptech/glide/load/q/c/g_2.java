/* Stand-in for Glide's center crop transformation: nothing is drawn here. */
package com.bumptech.glide.load.q.c;

import com.bumptech.glide.load.m;

public class g_2 implements m {
}
