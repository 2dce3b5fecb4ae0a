/* Stand-in for Glide's default connectivity monitor factory: there is no network watching here. */
package com.bumptech.glide.manager;

/**
 * Glide's version checks the network-state permission before building a monitor.
 */
public class DefaultConnectivityMonitorFactory implements ConnectivityMonitorFactory {
}
