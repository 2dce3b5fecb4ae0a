/* Stand-in for Glide's center inside transformation: nothing is drawn here. */
package com.bumptech.glide.load.resource.bitmap;

import com.bumptech.glide.load.Transformation;

/**
 * Glide's CenterInside extends BitmapTransformation; this one implements only the marker.
 */
public class CenterInside implements Transformation {
}
