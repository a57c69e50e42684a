/*
 * Stateless singleton function that only calls dismiss on the given AlertDialog.
 */
package zendezo

import androidx.appcompat.app.AlertDialog

internal object DismissAlertDialogAlt : (AlertDialog) -> Unit {
  override fun invoke(dialog: AlertDialog) {
    dialog.dismiss()
  }
}
