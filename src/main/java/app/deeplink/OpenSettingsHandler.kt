package app.deeplink

import android.app.Activity

import app.navigation.DorsaNoDestination

/**
 * Default action of PairIdLinkRouteToSettings; it navigates to DorsaNoDestination.
 */
object OpenSettingsHandler : (Activity) -> Unit {

    override fun invoke(activity: Activity) {
        DorsaNoDestination.navigate(activity)
    }
}
