/* Stand-in for Glide's rounded-corners transformation: nothing is drawn here. */
package com.bumptech.glide.load.resource.bitmap;

import com.bumptech.glide.load.Transformation;

public class RoundedCorners implements Transformation {
    private final int radius;

    /**
     * Accepts any radius, whereas Glide requires one above zero.
     */
    public RoundedCorners(int radius) {
        this.radius = radius;
    }
}
