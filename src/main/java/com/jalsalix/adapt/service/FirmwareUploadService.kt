/*
 * Foreground service that sends a firmware file to both shoes and installs it, moving each shoe
 * through a chain of device checks. onStartCommand asks both shoes for gold-slot image stats.
 * Replies come over the event bus to a per-shoe responder, whose callbacks either route the shoe
 * through the gold slot first (switch, transfer, check, switch back) or straight to an
 * upgrade-slot transfer. When both upgrade-slot checks pass, one update request goes to the pair.
 * Once both shoes report it done, the service posts a result notification and stops; any error
 * aborts through stopService's failure path.
 */
package com.jalsalix.adapt.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.annotation.AnyThread
import androidx.core.app.NotificationCompat.BigTextStyle
import androidx.core.app.NotificationCompat.CATEGORY_SERVICE
import androidx.core.app.NotificationCompat.PRIORITY_MIN
import com.jalsalix.adapt.BigfootNotification
import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.marshaller.EitherBigfootEventResponder
import com.jalsalix.adapt.presenter.controller.BigfootControllerActionResult
import com.jalsalix.adapt.presenter.controller.GetLargeFileTransferControllerActionResult
import com.jalsalix.adapt.presenter.controller.doWhen
import com.jalsalix.adapt.service.FirmwareUploadService.FirmwareUpdateStatus.GOLD_SLOT_CHECK_AFTER_LFT
import com.jalsalix.adapt.service.FirmwareUploadService.FirmwareUpdateStatus.GOLD_SLOT_CHECK_BEFORE_UPLOAD
import com.jalsalix.adapt.service.FirmwareUploadService.FirmwareUpdateStatus.START_FIRMWARE_UPLOAD
import com.jalsalix.adapt.service.FirmwareUploadService.FirmwareUpdateStatus.UPGRADE_SLOT_CHECK_AFTER_LFT
import com.jalsalix.adapt.ui.getString as getResourceString
import com.jalsalix.adapt.ui.base.GetFirmwareImageStatsInGoldSlotRequest
import com.jalsalix.adapt.ui.base.GetFirmwareImageStatsInUpgradeSlotRequest
import com.jalsalix.adapt.ui.base.GetLargeFileTransferRequest
import com.jalsalix.adapt.ui.base.RequestType
import com.jalsalix.adapt.ui.base.SetGoldSlotRequest
import com.jalsalix.adapt.ui.base.SetUpgradeSlotRequest
import com.jalsalix.adapt.ui.base.UpdateFirmwareRequest
import com.jalsalix.adapt.ui.settings.FirmwareUpdateActivity
import app.device.firmware.FirmwareUpdateState
import com.jalsalix.adapt.util.FirmwareUpdateUtil
import com.jalsalix.adapt.util.deleteFirmwareFileFromDisk
import com.jalsalix.adapt.util.fileName
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices
import com.jalsalix.innovation.android.bigfoot.ble.preferences.BigfootPairedDevicesPreferenceHelper
import com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller.BigfootControllerRepository
import com.jalsalix.innovation.android.bigfoot.ble.util.BigfootPreferenceHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Returns the smaller of the two percentages, so the notification follows the slower shoe:
 * 80f.uploadProgress(40f) is 40f.
 */
fun Float.uploadProgress(other: Float): Float {
    return if (this > other) other else this
}

/**
 * Bound clients reach the instance through LocalBinder and set largeFileTransferListener to
 * receive progress and error callbacks.
 */
class FirmwareUploadService : EventBasedService() {
    /**
     * -1 means timing has not started; the first transfer result, or any log call with an empty
     * message, sets it to the current time.
     */
    var startUpdateTime: Long = -1

    private val notificationBuilder = BigfootNotification.notificationBuilder
    /**
     * Latest transfer percentage per shoe, kept so each shoe's report can be compared with the
     * other's last one.
     */
    private var percentR = 0f
    private var percentL = 0f
    /**
     * Incremented on each 0% report from that shoe.
     */
    var firmwareUploadStageR = 0
    var firmwareUploadStageL = 0

    /**
     * With a recorded start and a non-empty message, logs whole seconds elapsed: start 10000 ms
     * and now 75500 ms logs 65 s. Otherwise, with an empty message or no start yet, it takes now
     * as the start and copies it to FirmwareUpdateUtil. A message logged before timing began is
     * therefore dropped.
     */
    private fun logFirmwarePerformance(message: String = "") {
        if (startUpdateTime != -1L && message != "") {
            NikeLogger.breadCrumb(
                "Firmware Performance " + message + " " +
                    "${(System.currentTimeMillis() - startUpdateTime) / 1000} s"
            )
        } else {
            startUpdateTime = System.currentTimeMillis()
            FirmwareUpdateUtil.startUpdateTime = startUpdateTime
        }
    }

    /**
     * Builds the callback set for one shoe; it is called only with LEFT_SHOE or RIGHT_SHOE, which
     * picks the tag, the per-shoe event id and which flags each callback touches. All progress
     * state lives in the service, so both responders share currentState and the failure flags.
     */
    private fun createShoeResponders(requestType: RequestType): EitherBigfootEventResponder {
        return EitherBigfootEventResponder(
            tag = "Firmware Upload Service|" +
                if (requestType.isRightShoe) {
                    "RIGHT"
                } else {
                    "LEFT"
                },
            eventUUID = if (requestType.isLeftShoe) leftUUID else rightUUID,
            getLargeFileTransferActionResult = { largeFileTransferResult ->
                if (startUpdateTime == -1L) {
                    // The first transfer result of the run starts the clock.
                    logFirmwarePerformance()
                }
                if (largeFileTransferResult.isComplete && requestType.isLeftShoe && !isLefShoeInGoldSlot) {
                    logFirmwarePerformance("LFT Completed Left Shoe")
                } else if (largeFileTransferResult.isComplete && requestType.isRightShoe && !isRightShoeInGoldSlot) {
                    logFirmwarePerformance("LFT Completed Right Shoe")
                }
                processLFTResult(requestType, largeFileTransferResult)
            },
            updateFirmwareControllerActionResult = { updateResult ->
                if (requestType.isRightShoe) {
                    logFirmwarePerformance("LFT + Update Completed Right Shoe")
                    // stopService acts only once both shoes are done or a failure was recorded, so
                    // the first shoe's call usually does nothing.
                    rightShoeFullyDone = true
                } else {
                    logFirmwarePerformance("LFT + Update Completed Left Shoe")
                    leftShoeFullyDone = true
                }
                NikeLogger.debug("${requestType.name} Firmware Update Done ^^^^^^", updateResult.result.toString())
                NikeLogger.breadCrumb("${requestType.name} :$BREADCRUMB_UPDATE_SHOE_REQUEST_RESULT : ${updateResult.result}")
                stopService()
            },
            setGoldSlotActionResult = { goldSlotSuccessfullyWritten ->
                if (goldSlotSuccessfullyWritten.result) {
                    // Going through the gold slot raises the stage total from the default 3 to 6.
                    stageTotal = 6
                    NikeLogger.debug("${requestType.name} Switched to gold slot & starting transfer @@@@@@^^^^^^\uD83D\uDE43", goldSlotSuccessfullyWritten.result.toString())
                    NikeLogger.breadCrumb("${requestType.name} : $BREADCRUMB_GOLD_SLOT_SWITCH")
                    // Only a successful slot write starts the gold-slot transfer; its flag is
                    // true, unlike the false used for upgrade-slot transfers.
                    request(requestType, GetLargeFileTransferRequest(fileName, true))
                }
            },
            setUpgradeSlotActionResult = { upgradeSlotSuccessfullyWritten ->
                if (requestType.isRightShoe) {
                    // Acts only if this shoe was routed through the gold slot. It then clears the
                    // flag, so the coming transfer's completion leads to the upgrade-slot check
                    // rather than another gold-slot check.
                    if (upgradeSlotSuccessfullyWritten.result && isRightShoeInGoldSlot) {
                        NikeLogger.debug(
                            "${requestType.name} Switched back to Upgrade slot & starting transfer ^^^^^^\uD83D\uDE43",
                            upgradeSlotSuccessfullyWritten.result.toString()
                        )
                        NikeLogger.breadCrumb("${requestType.name} : $BREADCRUMB_UPGRADE_SLOT_SWITCH")
                        request(requestType, GetLargeFileTransferRequest(fileName, false))
                        isRightShoeInGoldSlot = false
                    }
                } else {
                    // Same as the right-shoe branch, using the left shoe's gold flag.
                    if (upgradeSlotSuccessfullyWritten.result && isLefShoeInGoldSlot) {
                        NikeLogger.debug(
                            "${if (requestType.isRightShoe) "RIGHT" else "LEFT"} Switched back to Upgrade slot & starting transfer ^^^^^^\uD83D\uDE43",
                            upgradeSlotSuccessfullyWritten.result.toString()
                        )
                        NikeLogger.breadCrumb("${requestType.name} : $BREADCRUMB_UPGRADE_SLOT_SWITCH")
                        request(requestType, GetLargeFileTransferRequest(fileName, false))
                        isLefShoeInGoldSlot = false
                    }
                }
            },
            getFirmwareImageStatsResult = { firmwareUpgradeStatsResult ->
                when (currentState) {
                    GOLD_SLOT_CHECK_BEFORE_UPLOAD -> {
                        // An image needing an upgrade in the gold slot is written there first;
                        // otherwise the transfer goes straight to the upgrade slot.
                        if (firmwareUpgradeStatsResult.requiresUpgrade) {
                            NikeLogger.debug("Starting " + requestType.name + " : Gold slot check came back as update needed before LFT @@@@@^^^^^^", firmwareUpgradeStatsResult.requiresUpgrade.toString())
                            NikeLogger.breadCrumb(" ${requestType.name} : $BREADCRUMB_GOLD_SLOT_CHECK_BEFORE_UPDATE_REQ")
                            request(requestType, SetGoldSlotRequest)
                            if (requestType.isRightShoe) {
                                // Set after the switch request, so this shoe's later transfer
                                // completion triggers a gold-slot check instead of an upgrade-slot
                                // check.
                                isRightShoeInGoldSlot = true
                            } else {
                                isLefShoeInGoldSlot = true
                            }
                        } else {
                            NikeLogger.breadCrumb("Starting ${requestType.name} : Gold slot check came back as update not required before LFT @@@@@^^^^^^")
                            NikeLogger.breadCrumb(" ${requestType.name} : $BREADCRUMB_GOLD_SLOT_CHECK_BEFORE_UPDATE_NOT_REQ")
                            request(requestType, GetLargeFileTransferRequest(fileName, false))
                        }
                    }
                    GOLD_SLOT_CHECK_AFTER_LFT -> {
                        // Only the first failed gold-slot check is handled; after it, later
                        // replies in this stage are ignored.
                        if (!eitherLFTToGoldSlotFailed) {
                            // Still needing an upgrade after the gold transfer means the image did
                            // not take, so the whole update is aborted for both shoes.
                            if (firmwareUpgradeStatsResult.requiresUpgrade) {
                                handleLFTFailures()
                                NikeLogger.debug("${requestType.name} Gold slot check came back as update needed and UNSUCCESSFUL after LFT ^^^^^^\uD83D\uDE43", firmwareUpgradeStatsResult.requiresUpgrade.toString())
                                NikeLogger.breadCrumb(" ${requestType.name} : $BREADCRUMB_GOLD_SLOT_CHECK_AFTER_UPDATE_REQ")
                                eitherLFTToGoldSlotFailed = true
                            } else {
                                NikeLogger.debug("${requestType.name} Gold slot check came back as update needed and SUCCESSFUL after LFT ^^^^^^\uD83D\uDE43 SUCCESSFUL", firmwareUpgradeStatsResult.requiresUpgrade.toString())
                                NikeLogger.breadCrumb(" ${requestType.name} : $BREADCRUMB_GOLD_SLOT_CHECK_AFTER_UPDATE_NOT_REQ")
                                // After a 3 s pause on the background scope, switches the shoe
                                // back to its upgrade slot; that write's success result starts the
                                // second transfer.
                                backgroundScope.launch {
                                    delay(3000)
                                    request(requestType, SetUpgradeSlotRequest)
                                }
                            }
                        }
                    }
                    else -> {
                    }
                }
            },
            getFirmwareImageStatsInUpgradeSlotResult = { upgradeSlotStatsResult ->
                if (!eitherLFTToUpgradeSlotFailed) {
                    if (!upgradeSlotStatsResult.requiresUpgrade) {
                        NikeLogger.debug("${requestType.name} Upgrade Slot Image slot status check after file transfer to UPGRADE slot SUCCESSFUL ^^^^^^\uD83D\uDE43 ", upgradeSlotStatsResult.requiresUpgrade.toString())
                        NikeLogger.breadCrumb(" ${requestType.name} : $BREADCRUMB_UPGRADE_SLOT_CHECK_AFTER_UPDATE_NOT_REQ")
                        if (requestType.isRightShoe) {
                            rightLFTSuccessful = true
                        } else {
                            leftLFTSuccessful = true
                        }
                        // Sends the pair update only once both shoes have passed this check.
                        updatePair()
                    } else {
                        NikeLogger.debug("${requestType.name} Upgrade Slot Image slot status check after file transfer to UPGRADE slot UNSUCCESSFUL ^^^^^^\uD83D\uDE43", upgradeSlotStatsResult.requiresUpgrade.toString())
                        NikeLogger.breadCrumb(" ${requestType.name} : $BREADCRUMB_UPGRADE_SLOT_CHECK_AFTER_UPDATE_REQ")
                        handleLFTFailures()
                        eitherLFTToUpgradeSlotFailed = true
                    }
                }
            }
        )
    }

    /**
     * Set per shoe when its upgrade-slot check passes; updatePair needs both.
     */
    private var leftLFTSuccessful = false
    private var rightLFTSuccessful = false
    /**
     * Keeps the pair update to a single send even if more passing checks arrive.
     */
    private var updateCalled = false

    private fun updatePair() {
        if (leftLFTSuccessful && rightLFTSuccessful) {
            if (!updateCalled) {
                NikeLogger.breadCrumb(BREADCRUMB_PAIR_SUCCESSFULLY_UPDATED)
                NikeLogger.debug("FLASHING ONCE ", "^^^^^^^^^^^^^^Updating the Pair")
                request(RequestType.BOTH, UpdateFirmwareRequest)
                updateCalled = true
            }
        }
    }

    /**
     * Runs on a background thread for each controller result on the bus. doWhen hands it to the
     * matching responder, so both responders must exist before results arrive.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onBigfootDeviceActionResult(result: BigfootControllerActionResult) {
        result.doWhen(leftShoeResponder, rightShoeResponder)
    }

    /**
     * No action when no devices are found or while scanning.
     */
    override fun noDevices() {
    }

    override fun scanning(scanningFor: BigfootPairedDevices) {
    }

    /**
     * Set in onCreate and used as the tap target of every progress notification.
     */
    private lateinit var pendingIntent: PendingIntent
    /**
     * Set by a bound client; when it is null, a failure posts its own notification instead of
     * relying on the client's dialog.
     */
    var largeFileTransferListener: LargeFileTransferListener? = null

    /**
     * Callbacks may come on any thread, including the event bus background thread.
     */
    interface LargeFileTransferListener {
        @AnyThread
        fun updateFragment(
            requestType: RequestType,
            largeFileTransferResult: GetLargeFileTransferControllerActionResult
        )

        @AnyThread
        fun loadErrorDialogue()
    }

    private lateinit var leftShoeResponder: EitherBigfootEventResponder
    private lateinit var rightShoeResponder: EitherBigfootEventResponder

    /**
     * Shown at foreground start under id 212, the same id that later progress notifications
     * replace.
     */
    private var initNotification = notificationBuilder
        .setOngoing(false)
        .setPriority(PRIORITY_MIN)
        .setCategory(CATEGORY_SERVICE)
        .setContentTitle(getResourceString(R.string.adapt_settings_firmware_update_title))
        .setSmallIcon(R.drawable.ic_modes)
        .setOnlyAlertOnce(true)
        .setAutoCancel(true)
        .build()

    /**
     * Each start puts the service in the foreground and begins the run by asking both shoes for
     * gold-slot stats. The state must be set before the request so the replies are read as the
     * pre-upload check.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(212, initNotification)
        currentState = GOLD_SLOT_CHECK_BEFORE_UPLOAD
        request(
            requestType = RequestType.BOTH,
            controllerRequest = GetFirmwareImageStatsInGoldSlotRequest
        )
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onCreate() {
        super.onCreate()
        // Built after super.onCreate has registered the service on the bus and created the request
        // handler.
        rightShoeResponder = createShoeResponders(requestType = RequestType.RIGHT_SHOE)
        leftShoeResponder = createShoeResponders(requestType = RequestType.LEFT_SHOE)
        // In-progress notifications reopen the update screen in the UPDATING state with the
        // FW_UPLOAD_IN_PROGRESS action.
        val notificationIntent = Intent(this, FirmwareUpdateActivity::class.java)
            .apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
                putExtra("PARAM_LOAD_NEXT_STATE", FirmwareUpdateState.UPDATING)
                action = FW_UPLOAD_IN_PROGRESS
            }

        pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0)
    }

    /**
     * Resets the stage to the pre-upload check when devices are reported connecting after start.
     */
    override fun startedAndDevicesGettingConnectionState() {
        currentState = GOLD_SLOT_CHECK_BEFORE_UPLOAD
    }

    /**
     * True while a shoe's firmware goes through the gold slot. It picks which check follows a
     * transfer, and whether an upgrade-slot switch result starts a new transfer.
     */
    var isRightShoeInGoldSlot = false
    var isLefShoeInGoldSlot = false

    /**
     * Once true, transfer results are ignored and stopService takes the failure path, unless both
     * shoes already finished.
     */
    private var LFTFailedAndAborted = false
    private var eitherLFTToGoldSlotFailed = false
    private var eitherLFTToUpgradeSlotFailed = false
    var rightShoeFullyDone = false
    var leftShoeFullyDone = false
    private var binder = LocalBinder()
    /**
     * Does nothing until both shoes report the update done or a failure was recorded; success wins
     * if both hold.
     */
    private fun stopService() {
        if (rightShoeFullyDone && leftShoeFullyDone) {
            NikeLogger.breadCrumb(BREADCRUMB_SERVICE_TERMINATE_AFTER_UPDATE)
            NikeLogger.debug("Fw Upload Service: ", "TERMINATED")
            // Marks a restart as under way and records the finish time before the service stops.
            BigfootPreferenceHelper.setFirmwareRestartInProgress(true)
            BigfootPreferenceHelper.setFirmwareUpdateCompleteTime(System.currentTimeMillis())
            val notificationIntent = Intent(this, FirmwareUpdateActivity::class.java)
                .apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                    putExtra("PARAM_LOAD_NEXT_STATE", FirmwareUpdateState.RESTARTING)
                }
            // The result notification opens the update screen in the RESTARTING state;
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code.
            val pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT)
            val notification = notificationBuilder
                .setOngoing(false)
                .setPriority(PRIORITY_MIN)
                .setCategory(CATEGORY_SERVICE)
                .setContentTitle(getResourceString(R.string.adapt_software_update_notification_complete_title))
                .setContentText(getResourceString(R.string.adapt_software_update_notification_complete_body))
                .setSmallIcon(R.drawable.ic_modes)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setProgress(0, 0, false)
                .setStyle(
                    BigTextStyle().bigText(getResourceString(R.string.adapt_software_update_notification_complete_body))
                )
                .build()
            BigfootPreferenceHelper.setFirmwareUpateInProgress(false)
            // Drops the foreground progress notification (id 212) and shows the result under id
            // 200, so it stays after the service stops.
            stopForeground(true)
            val mNotificationManager = getSystemService(NotificationManager::class.java)
            mNotificationManager?.cancel(212)
            mNotificationManager?.notify(200, notification)

            TrackManager.softwareFlashSuccess()
            // Mark the default device as updated
            val pairedShoes = BigfootPairedDevicesPreferenceHelper.getPairedShoes().toMutableList()
            // Only the default pair is marked: it is replaced by a copy with no update pending and
            // a fresh timestamp, which moves it to the end of the list. With no default device,
            // nothing is saved.
            val defaultShoe = pairedShoes.find { it.isDefault }
            defaultShoe?.let { device ->
                with(pairedShoes) {
                    remove(device)
                    add(device.copy(isSoftwareUpdateAvailable = false, softwareUpdatedTimeStamp = System.currentTimeMillis()))
                }
                BigfootPairedDevicesPreferenceHelper.savePairedShoes(false, pairedShoes)
            }
            // The firmware file is deleted on both the success and the failure path.
            deleteFirmwareFileFromDisk()
            stopSelf()
        } else if (LFTFailedAndAborted) {
            NikeLogger.breadCrumb(BREADCRUMB_SERVICE_TERMINATE_ON_ERROR)
            val notificationIntent = Intent(this, FirmwareUpdateActivity::class.java)
                .apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                    putExtra("PARAM_LOAD_NEXT_STATE", FirmwareUpdateState.UPDATE_AVAILABLE)
                }
            val pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT)
            val notification = notificationBuilder
                .setOngoing(false)
                .setPriority(PRIORITY_MIN)
                .setCategory(CATEGORY_SERVICE)
                .setContentTitle(getResourceString(R.string.adapt_settings_firmware_update_check_fail_headline))
                .setContentText(getResourceString(R.string.adapt_settings_firmware_update_check_fail_subhead))
                .setSmallIcon(R.drawable.ic_modes)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setProgress(0, 0, false)
                .setStyle(
                    BigTextStyle().bigText(getResourceString(R.string.adapt_software_update_notification_complete_body))
                )
                .build()
            BigfootPreferenceHelper.setFirmwareUpateInProgress(false)
            stopForeground(true)
            val mNotificationManager = getSystemService(NotificationManager::class.java)
            mNotificationManager?.cancel(212)
            // A bound listener shows its own error dialog, so the notification is posted only when
            // none is set.
            if (largeFileTransferListener == null) {
                mNotificationManager?.notify(200, notification)
                NikeLogger.breadCrumb(BREADCRUMB_SERVICE_STOPPED_ON_BACKGROUND)
                TrackManager.isSoftwareUpdateErrorWhenAppBackgrounded()
            }
            deleteFirmwareFileFromDisk()
            stopSelf()
            // After stopSelf, both responders stop reacting to further results and all controller
            // connections are dropped.
            rightShoeResponder.pauseResponding()
            leftShoeResponder.pauseResponding()
            BigfootControllerRepository.disconnectAll()
        }
    }

    /**
     * LifecycleService needs super.onBind for its lifecycle events; the client then gets the
     * service through LocalBinder.
     */
    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        return binder
    }

    /**
     * Updates the notification first, then passes every result, errors and completions included,
     * to the listener if one is bound.
     */
    private fun processLFTResult(
        requestType: RequestType,
        largeFileTransferResult: GetLargeFileTransferControllerActionResult
    ) {
        computeLFTProgress(requestType, largeFileTransferResult)
        largeFileTransferListener?.updateFragment(requestType, largeFileTransferResult)
    }

    private fun computeLFTProgress(
        requestType: RequestType,
        largeFileTransferResult: GetLargeFileTransferControllerActionResult
    ) {
        // After an abort, further results change nothing.
        if (LFTFailedAndAborted) {
            return
        }
        // An error on either shoe's result aborts the whole update for both shoes.
        largeFileTransferResult.error?.run {
            if (!LFTFailedAndAborted) {
                LFTFailedAndAborted = true
                NikeLogger.debug("LFT Failure", this.javaClass.simpleName)
                NikeLogger.breadCrumb("${requestType.name} : $BREADCRUMB_LFT_EXCEPTION  :${this.javaClass.simpleName}")
                handleLFTFailures();
            }
            return
        }
        if (!LFTFailedAndAborted)
            if (!largeFileTransferResult.isComplete) {
                // Each shoe's result is scaled by 100, and the shown percent is the lower of both:
                // right 0.8 gives 80, and with left at 35 the notification shows 35%.
                val percent = if (requestType.isRightShoe) {
                    percentR = largeFileTransferResult.result.toFloat() * 100
                    val percent = percentR.uploadProgress(percentL)
                    // A 0% report counts as a new transfer stage for this shoe.
                    if (percentR == 0f) {
                        firmwareUploadStageR++
                    }
                    percent
                } else {
                    percentL = largeFileTransferResult.result.toFloat() * 100
                    val percent = percentR.uploadProgress(percentL)
                    if (percentL == 0f) {
                        firmwareUploadStageL++
                    }
                    percent
                }
                NikeLogger.debug("${requestType.name} percentage ^^^^^^^\uD83D\uDE43", largeFileTransferResult.result)
                // Reuses id 212, updating the foreground notification in place.
                val notification = notificationBuilder
                    .setOngoing(false)
                    .setPriority(PRIORITY_MIN)
                    .setCategory(CATEGORY_SERVICE)
                    .setContentTitle(getResourceString(R.string.adapt_settings_firmware_update_title))
                    .setContentText("${percent.toInt()}%")
                    .setSmallIcon(R.drawable.ic_modes)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setProgress(100, percent.toInt(), false)
                    .build()

                val mNotificationManager = getSystemService(NotificationManager::class.java)
                mNotificationManager?.notify(212, notification)
            } else {
                // The shoe's gold flag routes completion to the matching post-transfer check.
                if (requestType.isLeftShoe) {
                    largeFileTransferComplete(RequestType.LEFT_SHOE, isLefShoeInGoldSlot)
                } else {
                    largeFileTransferComplete(RequestType.RIGHT_SHOE, isRightShoeInGoldSlot)
                }
                NikeLogger.debug("${requestType.name} Compleeetee ^^^^^^^\uD83D\uDE43", largeFileTransferResult.result)
                NikeLogger.breadCrumb("${requestType.name} : $BREADCRUMB_LFT_PROGRESS_COMPLETE")
            }
    }

    /**
     * Shows the error through the listener if bound, then ends the run through stopService's
     * failure path.
     */
    internal fun handleLFTFailures() {
        LFTFailedAndAborted = true
        loadErrorDialog()
        stopService()
    }

    /**
     * After a 2 s pause, sets the shared state and asks this shoe for the stats of the slot just
     * written: gold if inGoldSlot, otherwise upgrade.
     */
    private fun largeFileTransferComplete(requestType: RequestType, inGoldSlot: Boolean) {
        if (inGoldSlot) {
            backgroundScope.launch {
                delay(2000)
                currentState = GOLD_SLOT_CHECK_AFTER_LFT
                request(requestType, GetFirmwareImageStatsInGoldSlotRequest)
            }
        } else {
            backgroundScope.launch {
                delay(2000)
                currentState = UPGRADE_SLOT_CHECK_AFTER_LFT
                request(requestType, GetFirmwareImageStatsInUpgradeSlotRequest)
            }
        }
    }

    private fun loadErrorDialog() {
        largeFileTransferListener?.loadErrorDialogue();
    }

    /**
     * Shared by both shoes; only the gold-slot stats callback branches on it.
     */
    internal var currentState = START_FIRMWARE_UPLOAD
    /**
     * Raised to 6 when a shoe's gold-slot switch succeeds.
     */
    var stageTotal = 3

    /**
     * Stages that decide how a gold-slot stats reply is handled.
     */
    enum class FirmwareUpdateStatus {
        START_FIRMWARE_UPLOAD,
        GOLD_SLOT_CHECK_BEFORE_UPLOAD,
        GOLD_SLOT_CHECK_AFTER_LFT,
        UPGRADE_SLOT_CHECK_AFTER_LFT,
    }

    /**
     * Returned from onBind so a bound client can reach this instance directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): FirmwareUploadService = this@FirmwareUploadService
    }

    companion object {
        /**
         * Action set on the in-progress notification intent; most of the other constants are
         * breadcrumb texts.
         */
        const val FW_UPLOAD_IN_PROGRESS = "FW_UPLOAD_IN_PROGRESS"
        private const val BREADCRUMB_GOLD_SLOT_SWITCH = "Switched to Gold Slot and starting LFT: OTA_STATS"
        private const val BREADCRUMB_UPGRADE_SLOT_SWITCH = "Switched back to Upgrade Slot and starting LFT after Gold Slot Update : OTA_STATS"
        private const val BREADCRUMB_GOLD_SLOT_CHECK_BEFORE_UPDATE_REQ = "Gold Slot Image Stats check before LFT : Update Required : OTA_STATS"
        private const val BREADCRUMB_GOLD_SLOT_CHECK_BEFORE_UPDATE_NOT_REQ = "Gold Slot Image Stats before LFT and staring LFT  : Update Not Required : OTA_STATS"
        private const val BREADCRUMB_GOLD_SLOT_CHECK_AFTER_UPDATE_REQ = "Gold Slot Image Stats check after LFT : Update Required : OTA_STATS"
        private const val BREADCRUMB_GOLD_SLOT_CHECK_AFTER_UPDATE_NOT_REQ = "Gold Slot Image Stats check  after LFT : Update Not Required : OTA_STATS"
        private const val BREADCRUMB_LFT_EXCEPTION = "LFT FAILURE ON EXCEPTION : OTA_STATS "
        private const val BREADCRUMB_SERVICE_TERMINATE_ON_ERROR = "SERVICE STOPPED on LFT Failures : OTA_STATS"
        private const val BREADCRUMB_SERVICE_STOPPED_ON_BACKGROUND = "SERVICE STOPPED on LFT Failures when app backgrounded : OTA_STATS"
        private const val BREADCRUMB_SERVICE_TERMINATE_AFTER_UPDATE = "SERVICE STOPPED & both the shoes updated with latest FW : OTA_STATS"
        private const val BREADCRUMB_PAIR_SUCCESSFULLY_UPDATED = "Pair Successfully Updated with the latest FW : OTA_STATS"
        private const val BREADCRUMB_UPDATE_SHOE_REQUEST_RESULT = " Update shoe with the transferred FW command result is : OTA_STATS"
        private const val BREADCRUMB_UPGRADE_SLOT_CHECK_AFTER_UPDATE_REQ = "Upgrade Slot Image Stats check after LFT : UnSuccessful : OTA_STATS"
        private const val BREADCRUMB_UPGRADE_SLOT_CHECK_AFTER_UPDATE_NOT_REQ = "Upgrade Slot Image Stats check successful after LFT : Successful : OTA_STATS"
        const val BREADCRUMB_LFT_PROGRESS_COMPLETE = "LFT Progress complete : OTA_STATS"
    }
}
