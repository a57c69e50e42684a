/*
 * Exception carrying the RGB components of a colour the shoe reported.
 */
package com.jalsalix.adapt.adk

data class InvalidShoeLEDColorDetectedADK(val red: Int, val green: Int, val blue: Int)
    : Exception("The shoe reported an invalid color($red,$green,$blue)")
