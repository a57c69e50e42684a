/*
 * Request carrying the AdaptDeviceColor to apply, held in bigfootDeviceColor.
 */
package app.adapt.request

import com.jalsalix.adapt.adk.model.AdaptDeviceColor

data class ChangeColorRequest(val bigfootDeviceColor: AdaptDeviceColor) : AdaptRequest()
