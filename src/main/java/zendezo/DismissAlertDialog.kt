/*
 * Single shared callback that dismisses whatever AlertDialog it receives.
 */
package zendezo

import androidx.appcompat.app.AlertDialog

internal object DismissAlertDialog : (AlertDialog) -> Unit {
  override fun invoke(dialog: AlertDialog) {
    dialog.dismiss()
  }
}
