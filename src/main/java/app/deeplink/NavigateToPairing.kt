/*
 * Navigates to DorriMexDestination, which is referenced directly rather than constructed on each
 * call.
 */
package app.deeplink

import android.app.Activity
import app.navigation.DorriMexDestination

internal object NavigateToPairing : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        DorriMexDestination.navigate(activity)
    }
}
