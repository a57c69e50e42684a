/*
 * Suspending routine, run on the main dispatcher, that removes both shoes and then opens the
 * system Bluetooth settings. It sends a delete request to both shoes, dismisses the dialog and
 * sets RESULT_OK. It then waits 300 ms before syncing pair data and the battery alarm, finishing
 * the activity and starting the settings screen.
 */
package app.firmwareupdate

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import app.adapt.request.DeleteDevicesRequest
import app.device.firmware.BatteryNotifier
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.adk.api.PairDataRepository
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.settings.ShoeProfileActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun removeShoeCoroutine(activity: ShoeProfileActivity, dialog: AlertDialog) = withContext(Dispatchers.Main) {
    // The battery notification flags are set before the delete request goes to both shoes, so the
    // removed shoes raise no battery notification.
    activity.sharedPrefsAppSettings.setBatteryNotificationCritical(true)
    activity.sharedPrefsAppSettings.setBatteryNotificationLow(true)
    activity.sharedPrefsAppSettings.setBatteryNotificationCharged(true)
    TrackManager.multipairConnectedRemove()
    activity.deviceController.requestTo(Shoe.BOTH, DeleteDevicesRequest())
    dialog.dismiss()
    // Set before finish, so the calling activity receives RESULT_OK.
    activity.setResult(Activity.RESULT_OK)
    delay(300L)
    PairDataRepository.syncPairData()
    BatteryNotifier.syncBatteryAlarm(activity)
    activity.finish()
    activity.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
}
