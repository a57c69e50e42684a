package firmwareupdate

import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import adapt.settings.SharedPrefsAppSettings
import app.device.firmware.BatteryNotifier
import app.device.firmware.CommonDialogs
import app.firmwareupdate.NotificationsSettingsDismissAction
import app.logging.BatteryNotificationHelper
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.settings.SettingsNotificationsActivity

/**
 * The battery reminders switch: its state is the reminders setting, and the battery alarm follows
 * it. Turning it on while the phone blocks the battery notifications asks the user to allow them
 * in the phone's settings instead.
 */
class FirmwareState(private val activity: SettingsNotificationsActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (isChecked && !BatteryNotificationHelper.isChannelEnabled(BatteryNotificationHelper.batteryChannelId)) {
            CommonDialogs.showCustomDialog(
                activity,
                R.string.adapt_notifications_title,
                R.string.adapt_notifications_manage_permissions_description,
                "ALLOW_NOTIFICATIONS_DIALOG",
                NotificationsSettingsDismissAction(button as SwitchCompat, activity)
            )
            return
        }
        SharedPrefsAppSettings.setBatteryRemindersEnabled(isChecked)
        BatteryNotifier.syncBatteryAlarm(activity)
    }
}
