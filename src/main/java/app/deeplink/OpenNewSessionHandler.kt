/*
 * Deep link action that navigates the activity to a PairingDestination built with two true
 * arguments.
 */
package app.deeplink

import android.app.Activity

import app.navigation.PairingDestination

object OpenNewSessionHandler : (Activity) -> Unit {

    override fun invoke(activity: Activity) {
        val destination = PairingDestination(true, true)
        destination.navigate(activity)
    }
}
