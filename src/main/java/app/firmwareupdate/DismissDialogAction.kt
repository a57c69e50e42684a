package app.firmwareupdate

import androidx.appcompat.app.d_2

/**
 * Closes the dialog and does nothing else.
 */
val DismissDialogAction = {dialog: d_2 ->
            dialog.dismiss()
        }
