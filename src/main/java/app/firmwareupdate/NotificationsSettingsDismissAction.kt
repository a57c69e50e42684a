/*
 * A dialog action for the notifications settings screen. It records the settings choice with
 * TrackManager, dismisses the dialog and unchecks the given switch. It then opens the notification
 * settings through BatteryNotificationHelper for the activity.
 */
package app.firmwareupdate

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import app.logging.BatteryNotificationHelper
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.settings.SettingsNotificationsActivity

class NotificationsSettingsDismissAction(
    private val switchView: SwitchCompat,
    private val activity: SettingsNotificationsActivity
) : Function1<AlertDialog, Unit> {
    override fun invoke(dialog: AlertDialog) {
        TrackManager.allowNotificationsSettingsSelected()
        dialog.dismiss()
        switchView.isChecked = false
        BatteryNotificationHelper.openNotificationSettings(activity)
    }
}
