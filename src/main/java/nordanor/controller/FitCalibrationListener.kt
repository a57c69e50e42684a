/*
 * Listens to fit calibration events, logs each one as a warning, and records the maximum tightness
 * percent reported for each shoe. Once both shoes have reported a maximum, it writes both into the
 * controller's paired device state in a single copy. Every event is then forwarded to the
 * controller's registered fit calibration listeners while the controller's lock is held.
 */
package nordanor.controller

import adapt.kit.model.FitState
import adapt.kit.model.MaximumFoundFitCalibrateState
import app.syvabex.NordaNor
import firmware3.Listener
import telemetry.MessageTelemetryInfo
import telemetry.WarningTelemetry

/**
 * Callback for the fit calibration flow that updates the paired device state to update the max
 * tightness values
 */
internal class FitCalibrationListener(
    private val controller: NordaNorPairedDevicesControllerImpl
) : Listener {
    /**
     * A value of -1 means no maximum has been recorded yet for that shoe; nothing here resets it,
     * so a later maximum overwrites only its own side.
     */
    private var leftIndex = -1
    private var rightIndex = -1

    override fun onEvent(fitCalibrateState: FitState) {
        NordaNor.logger.report(
            WarningTelemetry(
                MessageTelemetryInfo(
                    "FitCalibration[${fitCalibrateState.stateName}" +
                        "[shoe: ${if (fitCalibrateState.shoe == Side.LEFT) "Left" else "Right"}]]"
                )
            )
        )
        (fitCalibrateState as? MaximumFoundFitCalibrateState)?.also {
            // A LEFT shoe is left and any other value is right, matching the log label above.
            if (it.shoe == Side.LEFT) leftIndex = it.maxPercent
            else rightIndex = it.maxPercent

            // Both sides must be known, e.g. left 80 and right -1 keeps waiting, and the next
            // right maximum of 70 triggers the write.
            if (leftIndex > -1 && rightIndex > -1) {
                controller.apply {
                    setPairedDevices(
                        pairedDevices.let { devices ->
                            devices.copy(
                                leftDevice = devices.leftDevice.copy(
                                    maxTightness = leftIndex
                                ),
                                rightDevice = devices.rightDevice.copy(
                                    maxTightness = rightIndex
                                )
                            )
                        }
                    )
                }
            }
        }
        // send data
        synchronized(controller.fitCalibrationListenersLock) {
            // Iterates a snapshot array of the listeners, and each listener is called while the
            // lock is held.
            controller.fitCalibrateListeners.toTypedArray().forEach {
                it.onEvent(fitCalibrateState)
                if (fitCalibrateState.calibrating) {
                    // The job is cleared inside the loop, so this happens only when at least one
                    // listener is registered.
                    controller.fitCalibrationJob = null
                }
            }
        }
    }
}
