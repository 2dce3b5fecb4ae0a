/* Stand-in for Glide's Transformation: a marker, since nothing is drawn here. */
package com.bumptech.glide.load;

/**
 * Not generic and without the transform method that Glide's has.
 */
public interface Transformation {
}
