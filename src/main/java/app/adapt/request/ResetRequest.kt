/*
 * Declares ResetRequest, a singleton AdaptRequest that carries no arguments.
 */
package app.adapt.request

object ResetRequest : AdaptRequest()
