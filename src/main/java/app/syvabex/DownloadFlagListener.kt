/*
 * Wraps another session listener and forwards every event and cancel to it. When the
 * bluetoothIsTurnedOff requirement is a RequirementIsMissing, it tells each paired controller to
 * connect and marks NordaNor controllers as started. The next cancel then sends a resume to each
 * ready NordaNor controller, and only if such an event was seen first.
 */
package app.syvabex

import nordanor.controller2.NordaNorDeviceController
import nordanor.controller2.PairedDeviceRegistry
import requirements.RequirementIsMissing
import requirements.Requirements

class DownloadFlagListener(
    private val delegate: SessionEventListener
): SessionEventListener {
    private var active = false

    override fun cancel() {
        delegate.cancel()
        if (active) {
            for ((_, controller) in PairedDeviceRegistry.devices) {
                if (controller is NordaNorDeviceController) {
                    if (controller.isReady) {
                        controller.sendResume(AdaptIdentifier.SESSION_CANCELLED)
                    }
                }
            }
            // Cleared so that a repeated cancel sends no more resumes until another such event
            // arrives.
            active = false
        }
    }

    override fun isActive(): Boolean {
        return true
    }

    override fun onEvent(requirements: Requirements) {
        if (requirements.bluetoothIsTurnedOff is RequirementIsMissing) {
            active = true
            for ((_, controller) in PairedDeviceRegistry.devices) {
                controller.connect(AdaptIdentifier.BLUETOOTH_OFF)
                if (controller is NordaNorDeviceController) {
                    controller.started = true
                }
            }
        }
        delegate.onEvent(requirements)
    }
}
