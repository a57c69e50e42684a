/*
 * Declares ResumeRequest, a singleton AdaptRequest that carries no arguments.
 */
package app.adapt.request

object ResumeRequest : AdaptRequest()
