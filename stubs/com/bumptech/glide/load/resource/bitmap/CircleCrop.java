/* Stand-in for Glide's circle crop transformation: nothing is drawn here. */
package com.bumptech.glide.load.resource.bitmap;

import com.bumptech.glide.load.Transformation;

/**
 * Glide's CircleCrop extends BitmapTransformation; this one implements only the marker.
 */
public class CircleCrop implements Transformation {
}
