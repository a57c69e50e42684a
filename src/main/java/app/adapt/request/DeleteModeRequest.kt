/*
 * Request carrying the NordaNorDeviceMode that the caller wants deleted.
 */
package app.adapt.request

import app.adapt.kit.NordaNorDeviceMode

data class DeleteModeRequest(val mode:NordaNorDeviceMode) : AdaptRequest()
