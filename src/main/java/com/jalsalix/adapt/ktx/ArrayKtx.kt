/*
 * Returns the first element matching predicate, or default when none match or the array is empty.
 */
package com.jalsalix.adapt.ktx

inline fun <T> Array<T>.firstOrDefault(default: T, predicate: (T) -> Boolean):T {
    for(x in this)
        if(predicate(x))
            return x

    return default
}
