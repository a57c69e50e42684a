/*
 * Declares PauseRequest, a singleton AdaptRequest that carries no arguments.
 */
package app.adapt.request

object PauseRequest : AdaptRequest()
