/*
 * Deep link action that navigates the given activity to a default-constructed SettingsDestination.
 */
package app.deeplink

import android.app.Activity

import app.navigation.SettingsDestination

object OpenDefaultHandler : (Activity) -> Unit {

    override fun invoke(activity: Activity) {
        val defaultPairAction = SettingsDestination()
        defaultPairAction.navigate(activity)
    }
}
