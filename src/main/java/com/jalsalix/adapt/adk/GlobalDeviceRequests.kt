/*
 * Declares one request on global device state: stopping an animation.
 */
package com.jalsalix.adapt.adk

internal interface GlobalDeviceRequests {
    fun stopAnimation()
}
