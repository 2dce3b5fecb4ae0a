/* Stand-in for Glide's center crop transformation: nothing is drawn here. */
package com.bumptech.glide.load.resource.bitmap;

import com.bumptech.glide.load.Transformation;

/**
 * Glide's CenterCrop extends BitmapTransformation; this one implements only the marker.
 */
public class CenterCrop implements Transformation {
}
