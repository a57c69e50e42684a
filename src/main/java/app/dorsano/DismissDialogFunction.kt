/*
 * Function object that dismisses any AlertDialog passed to it.
 */
package app.dorsano

import androidx.appcompat.app.AlertDialog

object DismissDialogFunction : (AlertDialog) -> Unit {
    override fun invoke(dialog: AlertDialog) {
        dialog.dismiss()
    }

}
