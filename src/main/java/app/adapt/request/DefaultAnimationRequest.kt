/*
 * Declares DefaultAnimationRequest, a singleton in the sealed NoArgRequest family of requests.
 */
package app.adapt.request

object DefaultAnimationRequest : NoArgRequest()
