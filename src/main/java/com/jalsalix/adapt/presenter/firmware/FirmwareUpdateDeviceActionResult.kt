/*
 * Sealed base for firmware results, each carrying its device's id.
 */
package com.jalsalix.adapt.presenter.firmware

import com.jalsalix.adapt.presenter.ActionResult

sealed class FirmwareUpdateDeviceActionResult(open val deviceId: String) : ActionResult
