// Stand-in for the host program's injection API, which cannot be had here: only the members this
// project calls.
package com.ur.injection;

/**
 * Binds a type to the instance the host hands to bundles that ask for that type.
 */
public interface Binder {
    <T> void bind(Class<T> type, T instance);
}
