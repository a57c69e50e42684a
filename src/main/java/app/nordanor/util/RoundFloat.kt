package app.nordanor.util

/**
 * Rounds to the nearest whole number, halves up.
 */
fun Float.roundFloat(): Int = Math.round(this)

@JvmName("roundFloatOf")
fun roundFloat(value: Float): Int = value.roundFloat()
