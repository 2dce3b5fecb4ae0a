/* Stand-in for Glide's request listener: a type the builder names. */
package com.bumptech.glide.request;

/**
 * Has no callbacks, unlike Glide's onLoadFailed and onResourceReady.
 */
public interface RequestListener<T> {
}
