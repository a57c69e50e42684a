/*
 * Carries the red, green and blue values of a shoe color judged invalid.
 */
package com.jalsalix.innovation.android.bigfoot.ble.exception

data class InvalidShoeLEDColorDetected(
    val red: Int,
    val green: Int,
    val blue: Int
) : Exception("The shoe reported an invalid color($red,$green,$blue)")
