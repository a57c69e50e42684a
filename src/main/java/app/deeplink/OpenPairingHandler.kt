/*
 * Deep link action that sends the given activity to ModeAdditionDestination.
 */
package app.deeplink

import android.app.Activity

import app.navigation.ModeAdditionDestination

object OpenPairingHandler : (Activity) -> Unit {

    override fun invoke(activity: Activity) {
        ModeAdditionDestination.navigate(activity)
    }
}
