/*
 * Lambda that dismisses the given dialog and does nothing else.
 */
package app.firmwareupdate

import androidx.appcompat.app.AlertDialog

val DismissDialogAction = {dialog: AlertDialog ->
            dialog.dismiss()
        }
