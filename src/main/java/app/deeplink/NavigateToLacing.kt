/*
 * Opens a new PelsaLiaDestination from the given activity, creating one destination per call.
 */
package app.deeplink

import android.app.Activity
import app.navigation.PelsaLiaDestination

// Default behavior for the LacingDeepLinkHandler
internal object NavigateToLacing : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        PelsaLiaDestination().navigate(activity)
    }
}
