/*
 * Dialog action that only dismisses the dialog it receives.
 */
package app.adapt.onboarding

import androidx.appcompat.app.AlertDialog

object DismissDialogAction : (AlertDialog) -> Unit {
    override fun invoke(it: AlertDialog) {
        it.dismiss()
    }
}
