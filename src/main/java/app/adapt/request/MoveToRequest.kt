/*
 * Request with a percent and a percentType, both of which the caller must supply.
 */
package app.adapt.request

data class MoveToRequest(val percent: Int, val percentType: Int) : AdaptRequest()
