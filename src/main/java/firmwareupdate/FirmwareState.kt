package firmwareupdate

import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import app.device.firmware.BatteryNotifier
import app.device.firmware.CommonDialogs
import app.firmwareupdate.DismissNotificationsAction
import app.firmwareupdate.NotificationsSettingsDismissAction
import app.logging.BatteryNotificationHelper
import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.settings.SettingsNotificationsActivity

/**
 * The battery reminders switch: stores the choice and brings the battery alarm in line with it.
 * Turned on while the phone blocks the battery channel, it asks to allow the notifications in the
 * phone's settings; dismissing that turns the switch back off.
 */
class FirmwareState(private val activity: SettingsNotificationsActivity) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        TrackManager.batteryReminderNotificationToggleUpdated(isChecked)
        activity.preferenceStore.setBatteryRemindersEnabled(isChecked)
        if (isChecked && !BatteryNotificationHelper.isChannelEnabled(BatteryNotificationHelper.batteryChannelId)) {
            TrackManager.allowNotificationsDialogPresented()
            CommonDialogs.showConnectionErrorDialog(
                activity,
                titleResId = R.string.adapt_notifications_title,
                messageResId = R.string.adapt_notifications_manage_permissions_description,
                leftButtonResId = R.string.adapt_dismiss_button_title,
                rightButtonResId = R.string.adapt_notifications_disabled_dialog_settings,
                leftAction = DismissNotificationsAction(button as SwitchCompat),
                rightAction = NotificationsSettingsDismissAction(button, activity),
                config = CommonDialogs.DialogConfig("ALLOW_NOTIFICATIONS", "", "DISMISS", "SETTINGS")
            )
            return
        }
        BatteryNotifier.syncBatteryAlarm(activity)
    }
}
