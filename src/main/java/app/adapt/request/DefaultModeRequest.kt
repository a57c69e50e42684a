/*
 * Declares DefaultModeRequest, a singleton in the sealed NoArgRequest family of requests.
 */
package app.adapt.request

object DefaultModeRequest : NoArgRequest()
