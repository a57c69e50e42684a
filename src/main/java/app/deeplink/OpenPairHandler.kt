/*
 * Deep link action that navigates the activity to a SettingsDestination for
 * SETTINGS_KEYS.getSupportPrefKey(), with true as its second argument.
 */
package app.deeplink

import android.app.Activity

import app.navigation.SettingsDestination

object OpenPairHandler : (Activity) -> Unit {

    override fun invoke(activity: Activity) {
        val defaultPairAction =
            SettingsDestination(SettingsDestination.SETTINGS_KEYS.getSupportPrefKey(), true)
        defaultPairAction.navigate(activity)
    }
}
