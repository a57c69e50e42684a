/*
 * Default navigation for CalibrateFitDeepLinkHandler, which creates a new FindYourFitDestination
 * on each call.
 */
package app.deeplink

import android.app.Activity
import app.navigation.FindYourFitDestination

internal object NavigateToCalibrateFit : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        FindYourFitDestination().navigate(activity)
    }
}
