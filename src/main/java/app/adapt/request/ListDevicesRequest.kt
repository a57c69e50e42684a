/*
 * Declares ListDevicesRequest, a singleton AdaptRequest that carries no arguments.
 */
package app.adapt.request

object ListDevicesRequest : AdaptRequest()
