/*
 * Declares ListModesRequest, a singleton AdaptRequest that carries no arguments.
 */
package app.adapt.request

object ListModesRequest : AdaptRequest()
