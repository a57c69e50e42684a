/*
 * A reusable function object that dismisses whichever AlertDialog it receives.
 */
package app.lighting

import androidx.appcompat.app.AlertDialog

object DismissDialogAction : (AlertDialog) -> Unit {
  override fun invoke(dialog: AlertDialog) {
    dialog.dismiss()
  }
}
