/*
 * Runs one firmware update pass over the left and right shoes held by the controller, suspending
 * on the battery check, the firmware repository and the shoes. Steps run in a fixed order: battery
 * readings, then a synchronized reset of the shared state store with a start telemetry event, then
 * a 30 percent battery gate, parallel firmware checks, downloads, per-side state handling and
 * finally transfer. Each gate can return early, so later steps run only when every earlier one
 * passed. Checks and downloads are started in the caller's scope, so cancelling that scope cancels
 * whatever is still pending.
 */
package nordanor.controller

import adapt.kit.model.NordaNorBattery
import firmware2.FirmwareCheckStatus
import firmware2.FirmwareDownload
import firmware2.FirmwareUpdateStates
import firmware2.FirmwareUpdateStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import java.util.UUID

/**
 * Starts a firmware update on both shoes: checks the battery of each shoe, records the start in telemetry,
 * checks for new firmware, downloads it and transfers it to the shoes that need it.
 */
class FirmwareUpdateStartCoroutine(
    private val controller: NordaNorPairedDevicesControllerImpl,
    private val device: NordaNorIdentifierShoe
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Versions are read before the battery check, and a null reply becomes UNKNOWN_VERSION,
        // which is passed to the repository check as is.
        val leftFirmwareInfo = controller.leftNordaNor.getFirmwareInfo() ?: NordaNorPairedDevicesControllerImpl.UNKNOWN_VERSION
        val rightFirmwareInfo = controller.rightNordaNor.getFirmwareInfo() ?: NordaNorPairedDevicesControllerImpl.UNKNOWN_VERSION

        val leftDevice = controller.syncBatteryCheck(controller.leftNordaNor)
        val rightDevice = controller.syncBatteryCheck(controller.rightNordaNor)
            if (leftDevice == null || rightDevice == null) {
                // If either battery check returns null, both shoes get a zero-percent ERROR
                // battery state and the pass stops before any state store change or telemetry.
                controller.leftNordaNor.setState(FirmwareUpdateStatus.BatteryTooLow(NordaNorBattery(0, NordaNorBattery.BatteryState2.ERROR)))
                controller.rightNordaNor.setState(FirmwareUpdateStatus.BatteryTooLow(NordaNorBattery(0, NordaNorBattery.BatteryState2.ERROR)))
                return
            }


        controller.stateStore.let { stateStore ->
            val uuid = UUID.randomUUID().toString()
            val now = System.currentTimeMillis()

            val leftUuid = UUID.randomUUID().toString()
            val rightUuid = UUID.randomUUID().toString()

            // Every store write below happens while holding the store's monitor, so code that
            // locks the same object sees the phase, uuids, progress and updates change together.
            synchronized(stateStore) {
                stateStore.phase = 1
                // The store briefly holds the default pair; the kickoff states live in a local
                // value and are published only at the end of this block, after telemetry and
                // logging have used them.
                stateStore.updates = FirmwareUpdateStates(stateStore.defaultUpdate, stateStore.defaultUpdate)
                val updates = FirmwareUpdateStates(
                    stateStore.defaultUpdate.copy(state = FirmwareUpdateStatus.KickoffFirmwareProcess(leftDevice)),
                    stateStore.defaultUpdate.copy(state = FirmwareUpdateStatus.KickoffFirmwareProcess(rightDevice))
                )

                // Reset progress tracking
                stateStore.leftProgress = 0
                stateStore.rightProgress = 0

                // Set telemetry tracking fields
                stateStore.upgradeUuid = uuid
                stateStore.startTimeMillis = now
                stateStore.leftUuid = leftUuid
                stateStore.rightUuid = rightUuid

                // Build telemetry parameters
                val params = stateStore.buildTelemetryParams(null, updates)
                // The returned map is mutable; these keys mark the event as the overall start and
                // add a description of each side's kickoff state.
                params["FW_UPGRADE_TELEMETRY"] = "FW_UPGRADE_OVERALL_START"
                params["FW_STATE_LEFT"] = stateStore.describeState(Side.LEFT, updates)
                params["FW_STATE_RIGHT"] = stateStore.describeState(Side.RIGHT, updates)

                stateStore.sendTelemetry(params)

                // Log status update for both sides
                when (Side.BOTH) {
                    Side.LEFT -> stateStore.logUpdate(Side.LEFT, updates)
                    Side.RIGHT -> stateStore.logUpdate(Side.RIGHT, updates)
                    Side.BOTH -> {
                        stateStore.logUpdate(Side.LEFT, updates)
                        stateStore.logUpdate(Side.RIGHT, updates)
                    }
                }

                stateStore.updates = updates
            }
        }
        // Start telemetry is already sent when this gate runs. Both sides are checked before
        // returning, so each low shoe is marked; for example, left 25 and right 80 marks only the
        // left shoe and stops the pass.
        var cancelUpdate = false
        if (leftDevice.percent < 30) {
            controller.leftNordaNor.setState(FirmwareUpdateStatus.BatteryTooLow(leftDevice))
            cancelUpdate = true
        }
        if (rightDevice.percent < 30) {
            controller.rightNordaNor.setState(FirmwareUpdateStatus.BatteryTooLow(rightDevice))
            cancelUpdate = true
        }
        if (cancelUpdate) return


        // Both checks start before either is awaited, so they run concurrently as children of the
        // given scope.
        val firmwareLeftDeferred = scope.async {
            controller.firmwareRepository.checkFirmware(leftFirmwareInfo)
        }

        val firmwareRightDeferred = scope.async {
            controller.firmwareRepository.checkFirmware(rightFirmwareInfo)
        }

        // Await results from both check firmware calls
        val leftStatus = firmwareLeftDeferred.await()
        val rightStatus = firmwareRightDeferred.await()

        // Update states based on results
        controller.applyFirmwareCheckStatus(controller.leftNordaNor, leftStatus)
        controller.applyFirmwareCheckStatus(controller.rightNordaNor, rightStatus)

        // True only when both sides have an update with equal MD5. Matching hashes give one
        // download shared by both shoes, differing hashes give up to two parallel downloads, and a
        // side without an update gets null.
        val fetchUpdate = leftStatus is FirmwareCheckStatus.UpdateAvailable &&
                rightStatus is FirmwareCheckStatus.UpdateAvailable &&
                leftStatus.fileMd5 == rightStatus.fileMd5

        // Download firmware; the same file is downloaded once for both shoes
        val (leftDownload, rightDownload) = if (!fetchUpdate) {
            val leftDownload =
            if (leftStatus is FirmwareCheckStatus.UpdateAvailable) {
                controller.leftNordaNor.setState(FirmwareUpdateStatus.Waiting)
                scope.async { controller.firmwareRepository.downloadFirmware(leftStatus) }
            }else null
            val rightDownload = if (rightStatus is FirmwareCheckStatus.UpdateAvailable) {
                controller.rightNordaNor.setState(FirmwareUpdateStatus.Waiting)
                scope.async { controller.firmwareRepository.downloadFirmware(rightStatus) }
            }else null
            leftDownload?.await() to rightDownload?.await()
        } else {
            controller.leftNordaNor.setState(FirmwareUpdateStatus.Waiting)
            controller.rightNordaNor.setState(FirmwareUpdateStatus.Waiting)
            val result = controller.firmwareRepository.downloadFirmware(leftStatus)
            result to result
        }

        // Both sides are handled before the error check, so each shoe gets its state even when the
        // other side fails.
        var hasError = false

        // Handle left device state
        if (!controller.handleSideState(leftDownload, controller.leftNordaNor)) {
            hasError = true
        }

        // Handle right device state
        if (!controller.handleSideState(rightDownload, controller.rightNordaNor)) {
            hasError = true
        }

        // Exit early if there are errors
        if (hasError) return

        // Reached when no side failed but neither side holds a file, so there is nothing to
        // transfer.
        if (leftDownload !is FirmwareDownload.FirmwareFile && rightDownload !is FirmwareDownload.FirmwareFile) return

        // Transfer firmware for left device
        if (leftDownload is FirmwareDownload.FirmwareFile) {
            controller.leftNordaNor.transferFirmware(device.identifier, leftDownload)
        }

        // Transfer firmware for right device
        if (rightDownload is FirmwareDownload.FirmwareFile) {
            controller.rightNordaNor.transferFirmware(device.identifier, rightDownload)
        }

    }


}
