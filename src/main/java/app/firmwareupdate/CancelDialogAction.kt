/*
 * A dialog action that only dismisses the dialog it receives.
 */
package app.firmwareupdate

import androidx.appcompat.app.AlertDialog

val CancelDialogAction = { dialog: AlertDialog ->
    dialog.dismiss()
}
