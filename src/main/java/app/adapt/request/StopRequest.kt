/*
 * Declares StopRequest, a singleton AdaptRequest that carries no arguments.
 */
package app.adapt.request

object StopRequest : AdaptRequest()
