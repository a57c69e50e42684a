/*
 * Dialog callback that opens the gestures screen from the given activity, then dismisses the
 * dialog and records the settings choice.
 */
package ui

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.jalsalix.adapt.analytics.TrackManager
import app.navigation.GesturesDestination

class GesturesErrorSettingsHandler(val activity: Activity) : (AlertDialog) -> Unit {

    override fun invoke(alertDialog: AlertDialog) {
        GesturesDestination.navigate(activity)
        alertDialog.dismiss()
        TrackManager.gesturesErrorUserSelectsSettings()
    }
}
