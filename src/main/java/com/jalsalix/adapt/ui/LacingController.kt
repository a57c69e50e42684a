package com.jalsalix.adapt.ui

import kotlin.math.abs

//Extension functions
// Returns the index of the value nearest to percent; the first one wins on ties.
fun FloatArray.findClosestTo(percent: Float): Int {
    var closestIndex = 0
    // An empty array throws here. Example: [0, 0.5, 1] with 0.7 returns 1.
    var smallestError = abs(this[0] - percent)
    for (index in 1 until size) {
        val snappingError = abs(this[index] - percent)
        if (snappingError < smallestError) {
            closestIndex = index
            smallestError = snappingError
        }
    }
    return closestIndex
}
