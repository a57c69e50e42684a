/*
 * Runs one firmware update for both paired shoes as a foreground service and shows its progress in
 * a single notification. onStartCommand reads the PairedDevices extra and goes foreground. It
 * creates a requester whose mirrored states reach a FirmwareStateListener, starts the update at a
 * priority chosen from the phone model, and sets a repeating 10-second watchdog. The listener
 * calls back into buildNotification, handleFailures, buildDiagnostics and stopFirmwareService and
 * uses the internal timers and progress. requester marks a running update: a start while it is set
 * only logs, and buildNotification and stopFirmwareService both use it under the service lock.
 */
package com.jalsalix.adapt.service

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.Parcelable
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.presenter.profile.AdaptUser
import com.jalsalix.adapt.ui.settings.FirmwareUpdateActivity
import app.adapt.kit.PairedDevices
import firmware2.Level2 as FirmwareUpdatePriority
import adapt.settings.AppSettings
import events.EventPayload
import app.pairing2.CancelNotificationAction as FirmwareFailureStopAction
import app.pairing2.FirmwareProgressWatchdog as TimeoutTimerTask
import app.logging.Logger3 as Logger
import app.logging.NotificationChannels
import app.eventbus.EventBusWrapper
import app.device.firmware.ModelLists as LowPriorityDevices
import adapt.setup.FirmwareUpgradeRecord
import app.syvabex.NordaNorDeviceRequester
import nordanor.controller.Side
import app.syvabex.DisconnectRequest
import app.syvabex.FirmwareUpdateStartRequest
import app.syvabex.firmwareUpgradeListener
import java.util.Timer

/**
 * startForeground and notify share this id, so every state replaces the same notification.
 */
private const val FIRMWARE_NOTIFICATION_ID = 42069

/**
 * The intent extra under this key must be a PairedDevices parcelable; onStartCommand fails on any
 * other value.
 */
const val PARAM_FIRMWARE_SERVICE_SHOES = "FIRMWARE_UPDATE_SERVICE_PAIRED_DEVICE"

class FirmwareUpdateService : Service() {
    /**
     * Cancelled and cleared in stopFirmwareService along with the other timers.
     */
    internal var progressTimer: Timer? = null
    /**
     * Non-null only while an update runs: set in onStartCommand and cleared under the service lock
     * in stopFirmwareService.
     */
    internal var requester: NordaNorDeviceRequester? = null
    /**
     * Set only in onStartCommand. buildDiagnostics throws UninitializedPropertyAccessException if
     * it runs earlier.
     */
    private lateinit var pairedDevices: PairedDevices
    internal lateinit var notificationManager: NotificationManagerCompat
    val crumbTag = FirmwareUpdateService::class.simpleName

    internal var timeoutTimer: Timer? = null

    internal var connectionTimer: Timer? = null

    /**
     * Percent from 0 to 100. It is shown as raw text and scaled by ten for the notification's
     * progress bar.
     */
    internal var progress: Float = 0f

    internal var stopRequested = false

    private val binder = FirmwareBinder()
    internal val appInstance = AppSettings.instance

    override fun onCreate() {
        super.onCreate()
        // Created here so it is ready before onStartCommand or the listener posts anything.
        notificationManager = NotificationManagerCompat.from(this)
    }

    override fun onBind(intent: Intent?): IBinder? = binder

    inner class FirmwareBinder : Binder() {
        val service: FirmwareUpdateService get() = this@FirmwareUpdateService
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Only the first start with an intent starts an update. A null intent, or a start while
        // requester is set, falls through to the log line.
        if (intent != null && requester == null) {
            Logger.instance.logBreadcrumb("START_FW_UPDATE : FW_STATS")

            val pairedDevicesExtra = intent.getParcelableExtra<Parcelable>(PARAM_FIRMWARE_SERVICE_SHOES)
            // A missing extra throws NullPointerException, and any other parcelable type throws
            // ClassCastException.
            this.pairedDevices = pairedDevicesExtra!! as PairedDevices
            // requester is still null here, so buildNotification skips its own notify for the
            // in-progress state and startForeground alone shows it.
            startForeground(FIRMWARE_NOTIFICATION_ID, buildNotification(FIRMWARE_IN_PROGRESS))

            val newRequester = NordaNorDeviceRequester(this.pairedDevices)
            requester = newRequester
            newRequester.setMirrorState(
                firmwareUpgradeListener { listener = FirmwareStateListener(service = this@FirmwareUpdateService) }
            )

            notificationManager.cancelAll()

            requester?.let { activeRequester ->
                // Devices whose model matches a listed name update with low priority
                val priority = if (LowPriorityDevices.unsupportedModels.any { Build.MODEL.contains(it) }) {
                    FirmwareUpdatePriority.LOW
                } else {
                    FirmwareUpdatePriority.HIGH
                }
                activeRequester.handleRequest(Side.BOTH, FirmwareUpdateStartRequest(priority))
            }
            // Clears any earlier watchdog so only one schedule runs.
            cancelTimeoutTimer()

            val timer = Timer("fw_upgrade_timeout_timer")
            // The watchdog first runs after 10 s and then every 10 s until cancelTimeoutTimer or
            // stopFirmwareService stops it.
            timer.scheduleAtFixedRate(TimeoutTimerTask(this), 10_000L, 10_000L)
            timeoutTimer = timer
            return START_NOT_STICKY
        }
        Logger.instance.logBreadcrumb("FirmwareUpdateCrumb $crumbTag onStartCommand, Intent: $intent, requester: $requester")
        return START_NOT_STICKY
    }

    internal fun cancelTimeoutTimer() {
        timeoutTimer?.cancel()
        timeoutTimer = null
    }

    /**
     * requester is cleared under the lock before the callback runs, so in-progress states that
     * arrive late are not posted over the final notification. stopForeground with
     * STOP_FOREGROUND_DETACH runs last and leaves that final notification showing after the
     * service leaves the foreground.
     */
    internal fun stopFirmwareService(afterConnectionStopped: () -> Unit) {
        Logger.instance.logBreadcrumb("FirmwareUpdateCrumb $crumbTag stopFirmwareService Killed all listeners, services, timers")
        requester?.reset()
        synchronized(this) { requester = null }
        stopSelf()
        (application as BigfootApplication).firmwareUpdateService = null
        cancelTimeoutTimer()
        connectionTimer?.cancel()
        connectionTimer = null
        progressTimer?.cancel()
        progressTimer = null
        afterConnectionStopped.invoke()
        stopForeground(STOP_FOREGROUND_DETACH)
    }

    /**
     * Builds and also posts the notification (a progress one only while the update runs). States other than the four constants throw
     * NoWhenBranchMatchedException.
     */
    internal fun buildNotification(state: Int) = NotificationCompat.Builder(
        this,
        NotificationChannels.instance.channelId()
    ).apply {
        setContentTitle(
            when (state) {
                FIRMWARE_IN_PROGRESS -> getString(R.string.firmware_in_progress_notification_title)
                FIRMWARE_RECONNECTING -> getString(R.string.adapt_firmware_update_restart_title)
                FIRMWARE_COMPLETE -> getString(R.string.firmware_update_complete_title)
                FIRMWARE_FAILED -> getString(R.string.adapt_firmware_update_failed_title)
                else -> throw NoWhenBranchMatchedException()
            }
        )

        setContentText(
            when (state) {
                // The raw float is shown, e.g. progress 42.5 shows "42.5%".
                FIRMWARE_IN_PROGRESS -> "$progress%"
                FIRMWARE_RECONNECTING -> getString(R.string.adapt_firmware_update_restart_copy)
                FIRMWARE_COMPLETE -> getString(R.string.firmware_update_complete_body)
                FIRMWARE_FAILED -> getString(R.string.firmware_update_failure_body)
                else -> throw NoWhenBranchMatchedException()
            }
        )

        // Running states can't be swiped away. Complete and failed notifications are dismissed
        // when tapped.
        setOngoing(
            state == FIRMWARE_IN_PROGRESS || state == FIRMWARE_RECONNECTING
        )

        setAutoCancel(
            state != FIRMWARE_IN_PROGRESS && state != FIRMWARE_RECONNECTING
        )

        setSmallIcon(R.drawable.ic_shoe_adapt)
        setCategory(Notification.CATEGORY_PROGRESS)
        setPriority(Notification.PRIORITY_LOW)

        val intent = Intent(this@FirmwareUpdateService, FirmwareUpdateActivity::class.java).apply {
            // Tapping opens the update screen in a fresh task, with the extra marking that it came
            // from this notification.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("com.jalsalix.adapt.PARAM_FIRMWARE_SERVICE_PI", true)
        }

        // Request code 0 with FLAG_UPDATE_CURRENT makes every build reuse one PendingIntent and
        // only refresh its extras.
        val pendingIntent = PendingIntent.getActivity(
            this@FirmwareUpdateService,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        setContentIntent(pendingIntent)
        // The repeated progress updates don't sound or vibrate again.
        setOnlyAlertOnce(true)

        if (state == FIRMWARE_IN_PROGRESS) {
            // Scales the percent to a 0–1000 bar, e.g. 42.57 becomes 425.
            val current = (progress * 10).toInt()
            setProgress(1000, current, false)
        } else if (state == FIRMWARE_RECONNECTING) {
            // Reconnecting has no known fraction, so it shows an indeterminate bar.
            setProgress(0, 0, true)
        }
    }.build().also { notification ->
        // Each shoe's thread hands its states on: a progress state that comes after the update stopped does not
        // replace the stopped update's notification (checked under the lock that requester is cleared in).
        synchronized(this@FirmwareUpdateService) {
            if (state != FIRMWARE_IN_PROGRESS || requester != null) notificationManager.notify(FIRMWARE_NOTIFICATION_ID, notification)
        }
    }

    internal fun handleFailures(reason: String) {
        Logger.instance.logBreadcrumb("FirmwareUpdateCrumb $crumbTag handleFailures $reason")
        // Both shoes are disconnected before teardown. After a stop, requester is null and this
        // request is skipped.
        requester?.handleRequest(Side.BOTH, DisconnectRequest)
        stopFirmwareService(FirmwareFailureStopAction(this))
    }

    internal fun buildDiagnostics(error: String?): FirmwareUpgradeRecord {
        val user: AdaptUser? = appInstance.getBigfootUser()
        // An empty nuid is used when no user is stored.
        val nuid = user?.nuid ?: ""
        val modelIdentifier = pairedDevices.pairKey
        val deviceName = pairedDevices.pairName
        // Defaults to 0 when the start time was never written.
        val fwUpgradeStartTime = appInstance.preferences().getLong("PREF_FIRMWARE_UPGRADE_START_TIME", 0L)
        val fwUpgradeEndTime = System.currentTimeMillis()
        // Uses MODEL alone when it already starts with MANUFACTURER, case-sensitively: maker "Foo"
        // with model "Foo 7" gives "Foo 7", and model "P7" gives "Foo P7".
        val device = "${Build.MANUFACTURER}${" "}${Build.MODEL}".let { device ->
            if (Build.MODEL.startsWith(Build.MANUFACTURER, false)) Build.MODEL else device
        }
        val operatingSystem = "Android SDK: ${Build.VERSION.SDK_INT} (${Build.VERSION.RELEASE})"
        val fwVersionBefore = InMemoryCache.lowestFirmwareVersion
        val fwVersionAfter = InMemoryCache.updateToFirmwareVersion

        // Every call logs the record as a breadcrumb, whether or not the caller saves it.
        return FirmwareUpgradeRecord(
            nuid,
            modelIdentifier,
            deviceName,
            fwUpgradeStartTime,
            fwUpgradeEndTime,
            device,
            operatingSystem,
            fwVersionBefore,
            fwVersionAfter,
            failureDetails = error
        ).also { Logger.instance.logBreadcrumb(it.logRecord()) }
    }

    internal fun publishState(event: EventPayload) = EventBusWrapper.instance.postActionResult(event)

    /**
     * buildNotification accepts only these four values and throws on any other.
     */
    companion object {
        internal const val FIRMWARE_IN_PROGRESS = 1
        internal const val FIRMWARE_RECONNECTING = 2
        internal const val FIRMWARE_COMPLETE = 3
        internal const val FIRMWARE_FAILED = 4
    }
}
