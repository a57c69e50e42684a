/*
 * Request with a percent and a percentType, which defaults to 1.
 */
package app.adapt.request

data class MoveByRequest(val percent: Int, val percentType: Int = 1) : AdaptRequest()
