/*
 * Request carrying the NordaNorDeviceMode the caller wants to select.
 */
package app.adapt.request

import app.adapt.kit.NordaNorDeviceMode

data class SelectModeRequest(val mode: NordaNorDeviceMode) : AdaptRequest()
