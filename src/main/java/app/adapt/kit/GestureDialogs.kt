package app.adapt.kit

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.device.firmware.CommonDialogs
import app.navigation.GesturesDestination
import ui.AlertDialogHolder

/**
 * The gesture screens' answers to a shoe that refused the gesture setting: the critical-battery or
 * the unknown-error dialog, kept in [holder] so that a second refusal while it shows adds none.
 * [isSingle] leaves it its OK button only; otherwise a settings button opens the gestures screen.
 */
fun handleCriticalBattery(activity: Activity, holder: AlertDialogHolder, isSingle: Boolean) {
    if (holder.dialog?.isShowing == true) return
    holder.dialog = CommonDialogs.showGestureEnableFailureDialog(activity, false, { it.dismiss() }, settingsAction(activity, isSingle))
}

fun handleUnknownGestureConfig(activity: Activity, holder: AlertDialogHolder, isSingle: Boolean) {
    if (holder.dialog?.isShowing == true) return
    holder.dialog = CommonDialogs.showGestureErrorDialog(activity, false, { it.dismiss() }, settingsAction(activity, isSingle))
}

private fun settingsAction(activity: Activity, isSingle: Boolean): ((AlertDialog) -> Unit)? =
    if (isSingle) null else { alert -> GesturesDestination.navigate(activity); alert.dismiss() }
