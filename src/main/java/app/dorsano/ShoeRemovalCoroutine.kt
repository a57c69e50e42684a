/*
 * On the main dispatcher, deletes the activity's shoesToRemove through its device controller and
 * dismisses the dialog. It then suspends for 300 ms and syncs pair data. Finally it opens the
 * system Bluetooth settings, sets RESULT_OK and finishes the activity, in that order.
 */
package app.dorsano

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.jalsalix.adapt.adk.api.PairDataRepository
import com.jalsalix.adapt.ui.dorsano.SelectShoesActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun removeShoes(activity: SelectShoesActivity, dialog: AlertDialog): Unit = withContext(Dispatchers.Main) {
    activity.deviceController.deleteDisconnectedShoes(activity.shoesToRemove)
    dialog.dismiss()
    delay(300L)
    PairDataRepository.syncPairData().also {
        activity.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
