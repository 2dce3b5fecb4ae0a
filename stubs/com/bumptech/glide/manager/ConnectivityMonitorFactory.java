/* Stand-in for Glide's connectivity monitor factory: a type the builder names. */
package com.bumptech.glide.manager;

/**
 * Declares no build method, unlike Glide's factory.
 */
public interface ConnectivityMonitorFactory {
}
