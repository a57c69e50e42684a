/*
 * Declares DisconnectRequest, a singleton AdaptRequest that carries no arguments.
 */
package app.adapt.request

object DisconnectRequest : AdaptRequest()
