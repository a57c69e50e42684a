/*
 * A foreground service that runs one firmware transfer for a PairedDevices, shows its progress as
 * a notification, and records the outcome in NordaNorModule.firmwareStatus keyed by the pair's
 * deviceId. onStartCommand reads the notification text, the devices and a PendingIntent from the
 * intent. It then goes foreground, wires a FirmwareRequester to listener objects that each receive
 * this service, sends the start request, and arms a 15-minute timeout. showCompleteNotification,
 * handleFailures and cancelTransfer each end the run by canceling the timer, detaching the
 * listener and stopping the service. They read lateinit fields that only onStartCommand sets, so
 * it must run first.
 */
package com.jalsalix.android.nordanor.service

import app.sdk.internal.core.NordaNorModule
import app.sdk.internal.core.DeviceStatus
import app.sdk.internal.core.FirmwareCancelPushRequest
import app.sdk.internal.core.FirmwareFlashRequest
import app.sdk.internal.core.FirmwareRequester
import app.sdk.internal.core.FirmwareUpdateStartRequest
import app.sdk.internal.core.PairListener
import app.sdk.internal.core.model.pairing.PairedDevices
import app.sdk.internal.core.model.transfer.TransferSpeed
import app.sdk.internal.core.listeners.CompleteListener
import app.sdk.internal.core.listeners.ConnectedListener
import app.sdk.internal.core.listeners.DisconnectedListener
import app.sdk.internal.core.listeners.ErrorListener
import app.sdk.internal.core.listeners.ProgressListener
import app.sdk.internal.core.events.EventDispatcher
import app.sdk.internal.core.events.StatusEvent
import app.sdk.internal.core.events.StatusPayload
import app.common.android.util.helpers.AppUtils
import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import java.util.Timer
import java.util.TimerTask

class FirmwareUpdateService : Service() {
    /**
     * Only used to seed the progress text, so 0 shows as "0%".
     */
    var progressPercent = 0
    /**
     * These strings come from intent extras in onStartCommand, and a missing extra becomes an
     * empty string.
     */
    lateinit var transferProgressNotificationTitle: String
    lateinit var transferCompleteTitle: String
    lateinit var failureNotificationTitle: String
    lateinit var failureNotificationBody: String
    lateinit var completeNotificationTitle: String
    lateinit var completeNotificationBody: String
    lateinit var notificationChannelId: String
    /**
     * Stays 0 when the intent has no NOTIFICATION_SMALL_ICON extra.
     */
    var smallIcon: Int = 0
    private lateinit var pairedDevices: PairedDevices
    lateinit var progressPendingIntent: PendingIntent

    lateinit var notificationBuilder: NotificationCompat.Builder
    lateinit var progressNotification: Notification
    lateinit var failureNotification: Notification
    lateinit var completeNotification: Notification
    val notificationManager = NotificationManagerCompat.from(NordaNorModule.application)
    lateinit var requester: FirmwareRequester
    lateinit var pairListener: PairListener
    /**
     * Compared with 1 after toInt, so the values are fractions where 1.0 means done; 0.99
     * truncates to 0.
     */
    var leftProgress = 0f
    var rightProgress = 0f
    /**
     * Guards against sending FirmwareFlashRequest more than once per run.
     */
    var flashed = false
    var leftRequested = false
    var rightRequested = false
    /**
     * Any earlier timer is canceled before a new one is created, so only the current run's timeout
     * can fire.
     */
    private lateinit var transferCountDownTimer: Timer

    val binder = LocalBinder()

    /**
     * Has no members; onBind always returns the same instance.
     */
    inner class LocalBinder : Binder()

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    /**
     * stopForeground(true) removes the ongoing progress notification. Clearing the listener leaves
     * the requester with no reference to this service, and observers get a SERVICE_STOPPED status
     * event.
     */
    fun shutdownService() {
        stopForeground(true)
        stopSelf()
        transferCountDownTimer.cancel()
        requester.setListener(null)
        postStatus("SERVICE_STOPPED")
        AppUtils.log(AppUtils.logger(), "FirmwareUpdateService", "I am stopped now!! and no listener for the requester", null)
    }

    /**
     * Shutdown runs first, which removes the progress notification. The shared builder is then
     * reset to non-ongoing with no progress bar, since setProgress(0, 0, false) hides the bar, and
     * posted under its own id.
     */
    fun showCompleteNotification() {
        AppUtils.log(AppUtils.logger(), "FirmwareUpdateService", "Showing complete", null)
        shutdownService()
        notificationBuilder.setOngoing(false)
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MIN)
        notificationBuilder.setContentTitle(completeNotificationTitle)
        notificationBuilder.setContentText(completeNotificationBody)
        notificationBuilder.setSmallIcon(smallIcon)
        notificationBuilder.setOnlyAlertOnce(true)
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setContentIntent(progressPendingIntent)
        notificationBuilder.setProgress(0, 0, false)
        completeNotification = notificationBuilder.build()
        // 212: complete notification id
        notificationManager.notify(212, completeNotification)
        NordaNorModule.firmwareStatus[pairedDevices.deviceId] = DeviceStatus.COMPLETE

    }

    /**
     * Reuses the shared builder for the failure notification. The progress notification is
     * canceled explicitly before the failure one is posted. Passing true also asks the device to
     * cancel the push, which is what the timeout path does.
     */
    private fun handleFailures(sendCancel: Boolean) {
        notificationBuilder.setOngoing(false)
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MIN)
        notificationBuilder.setContentTitle(failureNotificationTitle)
        notificationBuilder.setContentText(failureNotificationBody)
        notificationBuilder.setSmallIcon(smallIcon)
        notificationBuilder.setOnlyAlertOnce(true)
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setProgress(0, 0, false)
        notificationBuilder.setContentIntent(progressPendingIntent)
        failureNotification = notificationBuilder.build()
        AppUtils.log(AppUtils.logger(), "FirmwareUpdateService", "handleFailures", null)
        // 210: progress notification id, 211: failure notification id
        notificationManager.cancel(null, 210)
        notificationManager.notify(211, failureNotification)
        if (sendCancel) {
            AppUtils.sendRequest(requester, FirmwareCancelPushRequest())
            AppUtils.log(AppUtils.logger(), "FirmwareUpdateService", "handleFailures FirmwareCancelPushRequest called", null)
        }
        shutdownService()
        NordaNorModule.firmwareStatus[pairedDevices.deviceId] = DeviceStatus.FAILURE
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Without an intent there are no extras to build the run from, so the call returns before
        // touching any state.
        intent ?: run {
            AppUtils.log(AppUtils.logger(), "NULL_INTENT", "Called second time", null)
            return START_NOT_STICKY
        }

        val currentTime = System.currentTimeMillis()
        var startedFromNotification: Boolean = false
        transferProgressNotificationTitle = intent.getStringExtra("NOTIFICATION_TRANSFER_PROGRESS_TITLE") ?: ""
        transferCompleteTitle = intent.getStringExtra("NOTIFICATION_TRANSFER_COMPLETE_TITLE") ?: ""
        failureNotificationTitle = intent.getStringExtra("NOTIFICATION_FAILURE_TITLE") ?: ""
        failureNotificationBody = intent.getStringExtra("NOTIFICATION_FAILURE_BODY") ?: ""
        val cancelTitle = intent.getStringExtra("NOTIFICATION_CANCEL_TITLE") ?: ""
        val cancelBody = intent.getStringExtra("NOTIFICATION_CANCEL_BODY") ?: ""
        completeNotificationTitle = intent.getStringExtra("NOTIFICATION_COMPLETE_TITLE") ?: ""
        completeNotificationBody = intent.getStringExtra("NOTIFICATION_COMPLETE_BODY") ?: ""
        notificationChannelId = intent.getStringExtra("NOTIFICATION_CHANNEL_ID") ?: ""
        smallIcon = intent.getIntExtra("NOTIFICATION_SMALL_ICON", 0)

        // Both extras are required, because these non-null casts throw if either one is missing.
        pairedDevices = intent.getParcelableExtra("PAIRED_DEVICES") as PairedDevices

        progressPendingIntent = intent.getParcelableExtra("PROGRESS_PENDING_INTENT") as PendingIntent

        // This builder is kept in a field and reused later for the complete and failure
        // notifications.
        notificationBuilder = NotificationCompat.Builder(NordaNorModule.application, notificationChannelId)
        notificationBuilder.setOngoing(true)
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MIN)
        notificationBuilder.setCategory(NotificationCompat.CATEGORY_SERVICE)
        notificationBuilder.setContentTitle(transferProgressNotificationTitle)
        notificationBuilder.setContentText("$progressPercent%")
        notificationBuilder.setSmallIcon(smallIcon)
        notificationBuilder.setOnlyAlertOnce(true)
        notificationBuilder.setAutoCancel(true)

        // A maximum of 100 with current progress 0 shows an empty determinate bar.
        notificationBuilder.setProgress(100, 0, false)
        notificationBuilder.setContentIntent(progressPendingIntent)
        progressNotification = notificationBuilder.build()

        // 210: progress notification id
        startForeground(210, progressNotification)
        // The timeout task checks this status to decide whether the run is still unfinished.
        NordaNorModule.firmwareStatus[pairedDevices.deviceId] = DeviceStatus.IN_PROGRESS

        AppUtils.log(AppUtils.logger(), "FirmwareUpdateService", " onStartCommand setting this pair $pairedDevices", null)

        requester = FirmwareRequester(pairedDevices)

        // Each listener object gets this service instance.
        pairListener = AppUtils.buildPairListener(false) {
            onConnected(ConnectedListener(this@FirmwareUpdateService))
            onDisconnected(DisconnectedListener(this@FirmwareUpdateService))
            onError(ErrorListener(this@FirmwareUpdateService))
            onProgress(ProgressListener(this@FirmwareUpdateService))
            onComplete = CompleteListener(this@FirmwareUpdateService)
        }
        requester.setListener(pairListener)

        // Clears this app's notifications left from an earlier run, such as a failure or complete
        // notice.
        notificationManager.cancelAll()

        // Reset on every start so a repeated run can flash again and does not reuse old progress.
        leftProgress = 0f
        rightProgress = 0f
        flashed = false
        leftRequested = false
        rightRequested = false
        // Falls back to HIGH when the extra is absent or is not a TransferSpeed.
        val transferSpeed: TransferSpeed = intent?.getSerializableExtra("TRANSFER_SPEED") as? TransferSpeed ?: TransferSpeed.HIGH
        AppUtils.sendRequest(requester, FirmwareUpdateStartRequest(transferSpeed))

        if (::transferCountDownTimer.isInitialized) transferCountDownTimer.cancel()
        transferCountDownTimer = Timer()
        transferCountDownTimer.schedule(object : TimerTask()
        {
            override fun run()
            {
                val devices = NordaNorModule.firmwareStatus
                // Runs on the Timer's thread after 900000 ms. It fails the run only if the status
                // is neither COMPLETE nor FAILURE, for example when it is still IN_PROGRESS.
                if (devices[pairedDevices.deviceId] != DeviceStatus.COMPLETE &&
                    devices[pairedDevices.deviceId] != DeviceStatus.FAILURE)
                {
                    AppUtils.log(AppUtils.logger(), "FirmwareUpdateService", "overallCountDownTimer, timer went off!!  ${NordaNorModule.firmwareStatus}", null)
                    // we're still not fail / done so kill it.
                    handleFailures(true)
                }
            }
        }, 900000L) // overall transfer timeout: 15 minutes
        AppUtils.log(AppUtils.logger(), "FirmwareUpdateService", "kicked off FirmwareUpdateStartRequest", null)
        // NOT_STICKY means the system does not recreate the service after killing it unless more
        // start intents are pending.
        return START_NOT_STICKY
    }

    /**
     * Broadcasts a status string through EventDispatcher.
     */
    private fun postStatus(message: String) {
        EventDispatcher.emit(StatusEvent(StatusPayload(message)))
    }

    private fun maybeStartFlash() {
        AppUtils.log(AppUtils.logger(), "FirmwareUpdateService", "left ${leftProgress.toInt()} and right ${rightProgress.toInt()} flashed=$flashed", null)

        // With left at 1.0 and right at 0.98, the check gives 1 and 0, so nothing happens. With
        // both at 1.0 it flashes once, and flashed blocks any repeat.
        if (leftProgress.toInt() == 1 && rightProgress.toInt() == 1 && !flashed) {
            AppUtils.log(AppUtils.logger(), "FirmwareUpdateService", "left and right progress = 100, kicked off flash", null)
            AppUtils.sendRequest(requester, FirmwareFlashRequest())
            flashed = true
        }
    }

    /**
     * Unlike handleFailures, this resets the status to NOT_STARTED, posts no notification, sends
     * no cancel request and emits no SERVICE_STOPPED event.
     */
    fun cancelTransfer()
    {
        transferCountDownTimer.cancel()
        requester.setListener(null)
        NordaNorModule.firmwareStatus[pairedDevices.deviceId] = DeviceStatus.NOT_STARTED
        stopForeground(true)
        stopSelf()
    }
}
