package util

/**
 * Enum-like values that the code keeps as plain ints, numbered from 1: values(5) is 1..5, and a
 * value's ordinal (its place in that list) is one less than the value.
 */
object DensityBuckets {

    @JvmStatic
    fun values(count: Int): IntArray = IntArray(count) { it + 1 }

    fun buckets(count: Int): IntArray = values(count)

    fun ordinal(value: Int): Int = value - 1

    fun indexOf(value: Int): Int = ordinal(value)

    fun bucket(value: Int): Int = ordinal(value)

    fun index(value: Int): Int = ordinal(value)

    fun hashOf(value: Int): Int = ordinal(value)
}
