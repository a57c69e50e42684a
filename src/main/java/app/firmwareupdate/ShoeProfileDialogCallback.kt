/*
 * Dialog callback that starts shoe removal in the profile screen's coroutine scope and passes the
 * dialog to that routine.
 */
package app.firmwareupdate

import androidx.appcompat.app.AlertDialog
import com.jalsalix.adapt.ui.settings.ShoeProfileActivity
import kotlinx.coroutines.launch

class ShoeProfileDialogCallback(
    private val activity: ShoeProfileActivity
) : (AlertDialog) -> Unit {
    override operator fun invoke(dialog: AlertDialog) {
        activity.coroutineScope.launch { removeShoeCoroutine(activity, dialog) }
    }
}
