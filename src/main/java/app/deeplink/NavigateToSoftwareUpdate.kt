/*
 * Default navigation of SoftwareUpdateDeepLinkHandler, which builds a new
 * FirmwareUpdateDestination on every invocation.
 */
package app.deeplink

import android.app.Activity
import app.navigation.FirmwareUpdateDestination

internal object NavigateToSoftwareUpdate : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        FirmwareUpdateDestination().navigate(activity)
    }
}
