/*
 * Invoked with an AlertDialog, it launches a coroutine on the activity's scope that calls
 * removeShoes with the activity and that dialog.
 */
package app.dorsano

import androidx.appcompat.app.AlertDialog
import com.jalsalix.adapt.ui.dorsano.SelectShoesActivity
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

internal class SelectShoesClickHandler(
    private val activity: SelectShoesActivity
) : Lambda<Unit>(1), (AlertDialog) -> Unit {
    override fun invoke(dialog: AlertDialog) {
        activity.scope.launch {
            removeShoes(activity, dialog)
        }
    }
}
