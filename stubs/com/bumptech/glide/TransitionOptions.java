/* Stand-in for Glide's transition options: a type the builder's map names. */
package com.bumptech.glide;

/**
 * Concrete and empty, whereas Glide's class is abstract with transition methods.
 */
public class TransitionOptions<CHILD, TRANSCODE> {
}
