/*
 * Shoe LED colour as red, green and blue components, each defaulting to zero.
 */
package com.jalsalix.corerf.bigfoot.model

data class ShoeLedLight(
    val r: Int = 0,
    val g: Int = 0,
    val b: Int = 0
)
