package app.logging

import com.jalsalix.adapt.R
import resources.StringResources

/**
 * The ids of the app's notification channels: the firmware update's and the battery reminders'.
 * The Application creates both channels at start.
 */
object NotificationChannels {
    val instance: NotificationChannels get() = this

    val batteryChannelId: String get() = StringResources.getString(R.string.adapt_battery_notification_id)

    fun firmwareChannelId(): String = StringResources.getString(R.string.adapt_firmware_notification_id)

    /** The firmware update service posts its progress on the firmware channel. */
    fun channelId(): String = firmwareChannelId()
}
