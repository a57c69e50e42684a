/*
 * Function object that records the gesture-enabled toast selection in analytics, then navigates
 * the activity to the gestures destination.
 */
package app.pelsalia

import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity
import app.navigation.GesturesDestination

class GestureEnabledAction(private val activity: PelsaLiaActivity) : () -> Unit {
    override fun invoke() {
        TrackManager.gestureEnabledToastSelected()
        GesturesDestination.navigate(activity)
    }
}
