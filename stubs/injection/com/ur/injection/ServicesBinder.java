// Stand-in for the host program's injection API, which cannot be had here: only the members this
// project calls.
package com.ur.injection;

/**
 * Registered by a bundle; the host's injection framework calls it to learn what the bundle binds.
 */
public interface ServicesBinder {
    void bind(Binder binder);

    void load(Builder builder);
}
