/*
 * Declares RefreshRequest, a singleton AdaptRequest that carries no arguments.
 */
package app.adapt.request

object RefreshRequest : AdaptRequest()
