/*
 * Receives each combined update state for both shoes and drives FirmwareUpdateService from it.
 * FirmwareUpdateService.onStartCommand installs it on the requester. On battery too low,
 * connection lost, failure or no update, it tears down through handleFailures, clears the
 * application's firmwareUpdateService and publishes a matching result. Completed stops the service
 * with a FirmwareStopAction instead. Progress states update the service's progress and
 * notification, Flashing saves a restart deadline and an upgrade record, and Reconnecting replaces
 * the repeating timeout timer with a one-shot connection timer. buildDiagnostics reads
 * pairedDevices, which only onStartCommand sets.
 */
package com.jalsalix.adapt.service

import androidx.core.content.edit
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.adk.FirmwareBatteryTooLowResult
import com.jalsalix.adapt.adk.FirmwareCompletedResult
import com.jalsalix.adapt.adk.FirmwareConnectionLostResult
import com.jalsalix.adapt.adk.FirmwareFailureResult
import com.jalsalix.adapt.adk.FirmwareFetchingDataResult
import com.jalsalix.adapt.adk.FirmwareFlashingResult
import com.jalsalix.adapt.adk.FirmwareInProgressResult
import com.jalsalix.adapt.adk.FirmwareNoUpdateAvailableResult
import com.jalsalix.adapt.adk.FirmwareNotStartedResult
import com.jalsalix.adapt.adk.FirmwareReconnectingResult
import com.jalsalix.adapt.adk.parseTo
import com.jalsalix.adapt.analytics.TrackManager
import firmware2.FirmwareUpdateStates
import firmware2.FirmwareUpdateStatus
import firmware2.UpdateState
import adapt.settings.AppSettings
import app.pairing2.ConnectionTimerTask
import app.logging.Logger3 as Logger
import app.eventbus.EventBusWrapper
import java.util.Timer

/**
 * 120 000 ms, i.e. two minutes after the Flashing state arrives.
 */
private const val RESTART_FROM_FLASH_TIMEOUT = 120_000L

/**
 * Implementing the function type lets an instance be passed straight to firmwareUpgradeListener as
 * the listener.
 */
class FirmwareStateListener(private val service: FirmwareUpdateService) :
    (FirmwareUpdateStates) -> Unit {
    override fun invoke(firmwareUpdateStates: FirmwareUpdateStates) {
        // Branches on the merged state only; the per-side states are read only in the Failure
        // branch.
        when (val overallState = firmwareUpdateStates.overallState) {
            is UpdateState.BatteryTooLow -> {
                // Teardown runs before the result is posted, so subscribers get the result after
                // the requester has been reset and the timers stopped.
                service.handleFailures(overallState.toString())
                (service.application as BigfootApplication).firmwareUpdateService = null
                service.publishState(FirmwareBatteryTooLowResult)
            }

            is UpdateState.Completed -> {
                Logger.instance.logBreadcrumb("FirmwareUpdateCrumb ${service.crumbTag} handleComplete")
                // Completed stops the service without sending a DisconnectRequest, and its stop
                // action posts the complete notification.
                service.stopFirmwareService(FirmwareStopAction(service))
                (service.application as BigfootApplication).firmwareUpdateService = null
                service.publishState(FirmwareCompletedResult)
            }

            is UpdateState.ConnectionLost -> {
                // The returned record is only logged here, not saved; it needs pairedDevices,
                // which is set in onStartCommand.
                service.buildDiagnostics("FW_CONNECTION_LOST_ERROR")
                service.handleFailures(overallState.toString())
                (service.application as BigfootApplication).firmwareUpdateService = null
                service.publishState(FirmwareConnectionLostResult)
            }
            is UpdateState.Failure -> {
                // A flash error on either side selects FW_FLASH_ERROR, e.g. left FlashError and
                // right anything else. A failure with no flash error on either side selects
                // FW_PROGRESS_ERROR.
                if (firmwareUpdateStates.leftFirmwareUpdate.state is FirmwareUpdateStatus.FlashError || firmwareUpdateStates.rightFirmwareUpdate.state is FirmwareUpdateStatus.FlashError) {
                    service.buildDiagnostics("FW_FLASH_ERROR")
                } else {
                    service.buildDiagnostics("FW_PROGRESS_ERROR")
                }
                service.handleFailures(overallState.toString())
                (service.application as BigfootApplication).firmwareUpdateService = null
                // Takes the failure detail from the merged state, not from either single side.
                val exception = firmwareUpdateStates.mergedFirmwareUpdate.state.parseTo()
                service.publishState(FirmwareFailureResult(exception))
            }
            is UpdateState.FetchingData -> {
                // Reset before buildNotification reads it, so the notification text reads "0.0%".
                service.progress = 0f
                service.buildNotification(FirmwareUpdateService.FIRMWARE_IN_PROGRESS)
                service.publishState(FirmwareFetchingDataResult)
            }
            is UpdateState.Flashing -> {
                // An absolute epoch time in milliseconds: Flashing seen at time T stores T +
                // 120000.
                val restartFromFlashTime = System.currentTimeMillis() + RESTART_FROM_FLASH_TIMEOUT
                AppSettings.instance.preferences().edit {
                    putLong("PREF_TIMER_FOR_RESTART_FROM_FLASH", restartFromFlashTime)
                }

                TrackManager.softwareFlashSuccess()
                Logger.instance.logBreadcrumb("ADK_FW_UPDATE_COMPLETE")
                // This record has no failure details, unlike the error records built in the
                // failure branches.
                service.appInstance.saveFirmwareUpgradeRecord(service.buildDiagnostics(null))
                // Set to 100 for later notifications; no notification is built in this branch.
                service.progress = 100f
                EventBusWrapper.instance.postActionResult(FirmwareFlashingResult)
            }

            is UpdateState.InProgress -> {
                // Assigned before buildNotification because the notification reads progress for
                // both its text and its bar.
                service.progress = overallState.percent
                service.buildNotification(FirmwareUpdateService.FIRMWARE_IN_PROGRESS)
                service.publishState(FirmwareInProgressResult(overallState.percent))
            }
            is UpdateState.NoUpdateAvailable -> {
                service.handleFailures(overallState.toString())
                (service.application as BigfootApplication).firmwareUpdateService = null
                service.publishState(FirmwareNoUpdateAvailableResult)
            }
            is UpdateState.NotStarted -> {
                // Only publishes; no timer, notification or service state changes.
                service.publishState(FirmwareNotStartedResult)
            }
            is UpdateState.Reconnecting -> {
                // The repeating progress watchdog stops during reconnection, and the 30-second
                // connection timer takes over.
                service.cancelTimeoutTimer()
                service.buildNotification(FirmwareUpdateService.FIRMWARE_RECONNECTING)
                Logger.instance.logBreadcrumb("FirmwareUpdateCrumb ${service.crumbTag} startRequestConnectionTimer")
                // The previous connection timer is cancelled first, so a repeated Reconnecting
                // state leaves only one timer pending.
                service.connectionTimer?.cancel()
                service.connectionTimer = null
                val timer = Timer("fw_upgrade_connection_timer")
                // Runs once, 30 000 ms after scheduling, unless stopFirmwareService or a later
                // Reconnecting state cancels it first.
                timer.schedule(ConnectionTimerTask(service), 30_000L)
                service.connectionTimer = timer
                service.publishState(FirmwareReconnectingResult)
            }
        }
    }
}
