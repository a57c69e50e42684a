/*
 * Singleton function object that dismisses the given dialog, then records that the user selected
 * OK on a gestures error.
 */
package com.jalsalix.adapt.ui.gestures

import androidx.appcompat.app.AlertDialog
import com.jalsalix.adapt.analytics.TrackManager

object DismissDialogAction : (AlertDialog) -> Unit {
    override fun invoke(alertDialog: AlertDialog) {
        alertDialog.dismiss()
        TrackManager.gesturesErrorUserSelectsOk()
    }
}
