/*
 * Declares ClearAllRequest, a singleton AdaptRequest that carries no arguments.
 */
package app.adapt.request

object ClearAllRequest : AdaptRequest()
