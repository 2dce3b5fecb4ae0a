/* Stand-in for the Cast framework's SessionProvider: a type the options provider names. */
package com.google.android.gms.cast.framework;

/**
 * An interface here; in the Cast framework SessionProvider is an abstract class.
 */
public interface SessionProvider {
}
