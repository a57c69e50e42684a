/*
 * Request with a percent and a percentType that defaults to 1.
 */
package app.adapt.request

data class ZendeZoSetRequest(val percent: Int, val percentType: Int = 1) : AdaptRequest()
