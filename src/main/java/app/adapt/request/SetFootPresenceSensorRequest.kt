/*
 * Request carrying a single turnOn flag for the foot presence sensor.
 */
package app.adapt.request

data class SetFootPresenceSensorRequest(val turnOn:Boolean) : AdaptRequest()
