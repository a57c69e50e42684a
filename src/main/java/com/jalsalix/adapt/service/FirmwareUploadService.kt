package com.jalsalix.adapt.service

/**
 * Caps progress at other: 1.2f.uploadProgress(1f) is 1f; a NaN receiver stays NaN.
 */
fun Float.uploadProgress(other: Float): Float {
    return if (this > other) other else this
}
