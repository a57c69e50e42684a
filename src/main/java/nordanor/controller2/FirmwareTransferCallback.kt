/*
 * Runs a firmware upload to one device as a completable command and turns each stage of it into a
 * new controller session state. Starting the command runs TransferStartAction, which subscribes
 * the controller's data stream with this callback and stores the result as the pending operation.
 * Progress callbacks write UploadProgress states with a smoothed remaining-time estimate. Errors
 * become TransferStopped, SlotCheck or ConnectionLost states. Completion runs a slot check in the
 * background and ends in Staged or UpgradeFailed.
 */
package nordanor.controller2

import app.nordanor.SessionState
import app.syvabex.AdaptIdentifier
import firmware2.DeviceError
import firmware2.FirmwareDownload
import firmware2.FirmwareUpdateStatus
import firmware2.FirmwareUpdateStatus.PostUploadSlotCheck
import firmware2.FirmwareUpdateStatus.Staged
import firmware2.FirmwareUpdate
import firmware2.FirmwareUpdateStatus.Updating.SlotCheck
import firmware2.FirmwareUpdateStatus.Updating.TransferStopped
import firmware2.FirmwareUpdateStatus.UpgradeFailed
import firmware2.RemainingEstimate
import firmware2.Telemetry
import firmware2.VersionState
import firmware2.VersionState.VersionInfo
import firmware3.Version
import firmware4.FirmwareTransferException
import firmware4.FirmwareTransferException.CrcMismatchException
import firmware4.FirmwareTransferException.StatusNotReadyException
import firmware4.FirmwareTransferException.VersionMismatchException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Callback handler for firmware update operations during a transfer.
 * Manages the progress, success, and failure states of the firmware transfer.
 */
class FirmwareTransferCallback(
    private val controller: NordaNorDeviceController,
    private val device: AdaptIdentifier,
    private val firmware: FirmwareDownload.FirmwareFile,
): NordaNorDeviceController.CompletableCommand<Boolean, ByteArray, Unit>() {
    private val traceName = controller.deviceId + "\tfirmwareUpdateStart"
    /**
     * 60 minutes converted to 3600, which getTimeout returns.
     */
    private val timeoutSeconds = TimeUnit.MINUTES.toSeconds(60)
    /**
     * Exposed as the command's completion, so starting the transfer means subscribing the
     * controller with this callback.
     */
    private val completion2 = TransferStartAction(controller, this)
    /**
     * Stays -1 until onStart reports 0, and is the percentage that TransferStopped reports if the
     * transfer fails.
     */
    private var progress = -1f
    private val data: ByteArray = firmware.firmware

    override fun onStart() {
        controller.connectionMode = SessionState.FIRMWARE_UPLOAD_IN_PROGRESS
        updateProgress(0.0f)
    }

    /**
     * Called as the firmware upload progresses.
     */
    override fun onProgress(uploadedBytes: Float, totalBytes: Float) {
        // The mode is set again on every progress call. For example, 1 of 3 bytes gives 333.3,
        // which becomes 333 and then 33.3 percent.
        controller.connectionMode = SessionState.FIRMWARE_UPLOAD_IN_PROGRESS
        // Percentage rounded down to one decimal place
        updateProgress((uploadedBytes / totalBytes * 1000).toInt() / 10.0f)
    }

    /**
     * Clears the pending subscription first, so a failed transfer leaves no operation behind. Only
     * the controller's verdict is returned, but a CommandStoppedException also moves the session
     * to ConnectionLost. That state uses version 0.0.0 and PreFwCheck as fallbacks when no version
     * is known.
     */
    override fun isHandled(throwable: Throwable): Boolean {
        controller.pendingOperation = null
        var uh = controller.handleError(throwable)
        if (uh || throwable is NordaNorDeviceController.CommandStoppedException) {
            val session = controller.sessionState
            val version = controller.fwVersion ?: Version("0.0.0")
            controller.sessionState = session.copy(
                state = FirmwareUpdateStatus.ConnectionLost(
                    FirmwareUpdate(version, session.versionState ?: VersionState.PreFwCheck(version), session.state))
            )
        }
        return uh
    }

    /**
     * Only FirmwareTransferException subtypes change the session state. Other throwables leave it
     * untouched.
     */
    override fun handleError(throwable: Throwable) {
        if (throwable is FirmwareTransferException) {
            val state = when (throwable) {
                is FirmwareTransferException.FailedCompleteStatusException,
                is FirmwareTransferException.NakOnPublishException,
                is FirmwareTransferException.NakOnPullException,
                is FirmwareTransferException.NoImageStatsException,
                is FirmwareTransferException.FailedCompleteStatusRetryException,
                is FirmwareTransferException.TransferCanceledException,
                is FirmwareTransferException.TransferInFlightException,
                    -> TransferStopped(progress, throwable.message.orEmpty())

                is CrcMismatchException,
                is VersionMismatchException,
                is StatusNotReadyException,
                    -> {
                    // Builds the device-side error from the exception's expected and actual
                    // values, with NOT_READY as a fixed status.
                    val type = when (throwable) {
                        is CrcMismatchException -> DeviceError.UpdateStatus.ChecksumMismatch(
                            throwable.expected,
                            throwable.actual
                        )

                        is StatusNotReadyException -> DeviceError.UpdateStatus.InvalidStatus("NOT_READY")
                        is VersionMismatchException -> DeviceError.UpdateStatus.VersionMismatch(
                            Version(throwable.expected),
                            Version(throwable.actual.toString())
                        )
                    }

                    // The exception's slot number is used as an index into Slot. Each slot wraps
                    // the same error in a different holder, and SlotCheck then reads its three
                    // error fields.
                    val statuses = when (Slot.values()[throwable.slot]) {
                        Slot.MAIN -> BigfootStorageConfig(type)
                        Slot.SECONDARY -> BigfootNetworkConfig(type)
                        Slot.USER_SETTINGS -> BigfootDeviceConfig(type)
                    }
                    SlotCheck(statuses.mcuError, statuses.bleError, statuses.capsenseError)
                }
            }
            controller.sessionState = controller.sessionState.copy(state = state)
        }
    }

    /**
     * Called when a transfer operation has been completed.
     */
    override fun onCompleted() {
        // The bar is forced to 100 before the background slot check, which does not block the
        // caller.
        updateProgress(100.0f)
        CoroutineScope(Dispatchers.Default).launch {
            val statuses = controller.checkSlots(firmware)
            controller.sessionState = controller.sessionState.copy(
                state = PostUploadSlotCheck(statuses.mcuError, statuses.bleError, statuses.capsenseError)
            )

            // Replaces PostUploadSlotCheck right after it is written. Staged is chosen only when
            // isBusy is true.
            controller.sessionState = controller.sessionState.copy(state = when (statuses.isBusy) {
                true -> Staged
                false -> UpgradeFailed("Slots were malformed")
            })
        }
    }

    /**
     * Besides storing the percentage, every call writes the firmware's version into the session's
     * versionState.
     */
    private fun updateProgress(percent: Float) {
        progress = percent
        val session = controller.sessionState
        val currentState = session.state as? Telemetry
        val estimator = RemainingEstimate
        // If the current state is not Telemetry, sample is null and a fresh WaitingForMoreData
        // stamped with the current time is started.
        val sample = currentState?.sample.let { sample ->
            when (sample) {
                is RemainingEstimate.EducatedGuess -> {
                    val educatedPercent = sample.percent
                    when {
                        // Branch order matters. With a guess at 40, a report of 41 keeps the
                        // guess, and 42 exceeds 40.865 and re-estimates. From 90 up, only the
                        // second test can trigger a new estimate.
                        percent < educatedPercent + 1.73f && percent < 90f -> sample
                        percent > educatedPercent + 0.865f -> estimator.estimate(percent, sample)
                        else -> sample
                    }
                }

                is RemainingEstimate.LessThanNSeconds -> sample
                is RemainingEstimate.WaitingForMoreData -> when {
                    // A new estimate is made once progress reaches 3.46 percent.
                    !(percent < 3.46f) -> estimator.estimate(percent, sample)
                    else -> sample
                }

                else -> RemainingEstimate.WaitingForMoreData(percent, 0f, 0f, System.currentTimeMillis())
            }
        }
        val uploadProgress = FirmwareUpdateStatus.UploadProgress(
            percent,
            sample
        )

        controller.sessionState = session.copy(
            versionState = VersionInfo(firmware.version),
            state = uploadProgress
        )
    }

    override val value: ByteArray get() = this.data
    override val request: AdaptIdentifier get() = this.device
    override val completion: () -> Unit get() = completion2
    override val commandName: String get() = traceName
    override fun getTimeout(): Long = timeoutSeconds
    /**
     * Subscribes the controller's device with the callback and keeps the handle as
     * pendingOperation, which isHandled later clears.
     */
    internal class TransferStartAction(private val device: NordaNorDeviceController, private val completion: FirmwareTransferCallback) : () -> Unit {
        override fun invoke() {
            device.pendingOperation = device.device.subscribeData(completion)
        }
    }
}
