@file:JvmMultifileClass
@file:JvmName("ConversionUtilsKt")

package androidx.lifecycle

import collection.IntKeyMap
import colorspace.XyzConverter

/**
 * Binary-searches the keys for k + 1 and returns its index or, if absent, the insertion point.
 */
internal fun IntKeyMap<*>.findIndex(k: Int): Int {
    // This searches for k + 1. With keys [1, 3, 5], k = 2 finds 3 at index 1, and k = 3 misses 4
    // and returns insertion point 2. For k = Int.MAX_VALUE, k + 1 overflows to Int.MIN_VALUE and
    // the result is 0.
    val x = k + 1
    val sortedKeys = keys

    var low = 0
    // The upper bound comes from values.size, so keys must be sorted ascending and hold at least
    // that many entries. An empty map returns 0.
    var high = values.size - 1

    while (low <= high) {
        // ushr keeps the midpoint correct even if low + high overflows.
        val mid = (low + high).ushr(1)
        val midVal = sortedKeys[mid]

        when {
            midVal < x -> low = mid + 1
            midVal > x -> high = mid - 1
            else -> {
                low = mid
                break
            }
        }
    }

    val index = low
    val mid = if (index < 0) index.inv() else index
    return mid
}

/**
 * Converts an L* value to an opaque ARGB color; below 1 gives black, above 99 gives white.
 */
fun argbFromLStar(lStar: Float): Int {
    // As signed ARGB Ints, -16777216 is 0xFF000000 and -1 is 0xFFFFFFFF.
    if (lStar < 1.0f) {
        return -16777216
    }
    if (lStar > 99.0f) {
        return -1
    }
    val kappa = 903.2963f
    val fy = (lStar + 16.0f) / 116.0f
    // The lStar > 8 test agrees with the cube > 0.008856452 test: fy^3 > 216/24389 exactly when fy
    // > 6/29, that is L* > 8.
    val y = if (lStar > 8.0f) fy * fy * fy else lStar / kappa
    val cube = fy * fy * fy
    val aboveEpsilon = cube > 0.008856452f
    // fx and fz equal fy, so X and Z follow the same rule and the result is a neutral gray. For L*
    // = 50: fy = 0.5690, cube = 0.1842, Y = 18.42.
    val x = if (aboveEpsilon) cube else (fy * 116.0f - 16.0f) / kappa
    val z = if (aboveEpsilon) cube else (fy * 116.0f - 16.0f) / kappa
    return XyzConverter.toArgb(x * whitePointD65[0], y * whitePointD65[1], z * whitePointD65[2])
}
