/*
 * Request naming the PairedDevices to delete; the device defaults to null.
 */
package app.adapt.request

import app.adapt.kit.PairedDevices

data class DeleteDevicesRequest(val device: PairedDevices? = null) : AdaptRequest()
