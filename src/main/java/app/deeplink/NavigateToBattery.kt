package app.deeplink

import android.app.Activity
import app.navigation.BatteryStateDestination

// Default behavior for the battery handler
internal object NavigateToBattery : (Activity) -> Unit {
    /**
     * Opens the battery screen; no link parameters are read here.
     */
    override fun invoke(activity: Activity) {
        BatteryStateDestination.navigate(activity)
    }
}
