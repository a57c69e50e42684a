package com.jalsalix.adapt.presenter.firmware

import com.jalsalix.adapt.presenter.ActionRequest

/** Generic [ActionRequest] for a presenter dealing with firmware updates. */
sealed class FirmwareUpdateDeviceActionRequest : ActionRequest
