/*
 * Declares CancelRequest, a singleton AdaptRequest that carries no arguments.
 */
package app.adapt.request

object CancelRequest : AdaptRequest()
