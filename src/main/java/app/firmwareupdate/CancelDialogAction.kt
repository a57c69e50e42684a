package app.firmwareupdate

import androidx.appcompat.app.d_2

/**
 * Closes the dialog only; no further action runs.
 */
val CancelDialogAction = { dialog: d_2 ->
    dialog.dismiss()
}
