/*
 * An exception that holds a reported color's red, green and blue values and also puts them in its
 * message.
 */
package com.jalsalix.adapt.adk.model

data class InvalidShoeLEDColorDetectedADK(val red: Int, val green: Int, val blue: Int) : Exception("The shoe reported an invalid color($red,$green,$blue)")
