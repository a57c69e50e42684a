/*
 * Presenter that takes firmware update requests; create returns the implementation built from an
 * event id, a device id and a firmware version.
 */
package com.jalsalix.adapt.presenter.firmware

import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.adapt.presenter.IPresenter

/** [IPresenter] for handling firmware updates. */
interface FirmwareUpdatePresenter : IPresenter<FirmwareUpdateDeviceActionRequest> {
    companion object {
        fun create(eventUUID: EventUUID, deviceId: String, firmwareVersion: String): FirmwareUpdatePresenter =
                FirmwareUpdatePresenterImpl(eventUUID, deviceId, firmwareVersion)
    }
}
